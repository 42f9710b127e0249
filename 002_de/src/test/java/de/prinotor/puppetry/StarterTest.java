package de.prinotor.puppetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.dranovia.cetp.client.CetpClient;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The program's start behind the licence check, in the working directory that holds conf/.
 */
class StarterTest {

    private final HttpClient http = HttpClient.newHttpClient();

    @Test
    void startRestartAndStopFreeEveryPort() throws Exception {
        int rest = freePort(), soap = freePort(), smtps = freePort(), pop3s = freePort();
        File conf = new File("conf");
        FileUtils.deleteDirectory(conf);
        conf.mkdirs();
        MainConfig main = new MainConfig();
        Connector connector = main.getConnectorConfig();
        connector.setOn(true);
        connector.setOnline(true);
        connector.setHost("127.0.0.1");
        connector.setPort(soap);
        connector.setAuthenticationMechanism(AuthenticationMechanism.NONE);
        connector.setSmtpsPort(smtps);
        connector.setPop3sPort(pop3s);
        XmlConfigs.writeConfig(main, new File(conf, "MainConfig.xml"));
        TestData data = new TestData();
        ClientSystem clientSystem = ClientSystem.createPersistentClientSystem();
        clientSystem.setClientSystemId("CS1");
        data.getClientSystems().add(clientSystem);
        Client client = Client.createPersistentClient();
        client.setPrincipalId("M1");
        client.setClientSystemId("CS1");
        client.setWorkplaceId("WP1");
        Terminal terminal = Terminal.createPersistentTerminal();
        terminal.setCtId("CT1");
        client.addTerminal(terminal);
        data.getClients().add(client);
        XmlConfigs.writeConfig(data, new File(conf, "TestData.xml"));

        ServicesManager services = new Starter().startService("127.0.0.1", rest, new PuppetryInfo("1.0.0", "Hersteller", "REF-1"));
        try {
            assertEquals(200, get("http://127.0.0.1:" + rest + "/KoPS2.1/system").statusCode());
            String cards = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + soap + "/eventservice"))
                    .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                    .POST(HttpRequest.BodyPublishers.ofString("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                            + "<GetCards xmlns=\"http://ws.dranovia.de/conn/EventService/v7.2\">"
                            + "<Context xmlns=\"http://ws.dranovia.de/conn/ConnectorContext/v2.0\"><MandantId>M1</MandantId>"
                            + "<ClientSystemId>CS1</ClientSystemId><WorkplaceId>WP1</WorkplaceId></Context></GetCards></s:Body></s:Envelope>"))
                    .build(), HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(cards.contains("GetCardsResponse"), cards);
            assertTrue(get("http://127.0.0.1:" + soap + "/connector.sds").body().contains("EventService"));
            assertTrue(listening(smtps) && listening(pop3s));

            services.start4();
            Thread.sleep(2500);
            for (int i = 0; i < 100 && !(listening(rest) && listening(soap) && listening(pop3s)); i++) {
                Thread.sleep(100);
            }
            assertEquals(200, get("http://127.0.0.1:" + rest + "/KoPS2.1/system").statusCode());
            assertTrue(listening(soap) && listening(smtps) && listening(pop3s));
        } finally {
            services.stopAll();
        }
        for (int port : new int[] {rest, soap, smtps, pop3s}) {
            assertFalse(listening(port), "port " + port);
        }
    }

    @Test
    void withoutLicenceTheBannerWaitsForEnter() throws Exception {
        PrintStream err = System.err;
        InputStream in = System.in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream enter = new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8));
        try {
            System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
            System.setIn(enter);
            Starter.main(new String[0]);
        } finally {
            System.setErr(err);
            System.setIn(in);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Es liegt keine gültige Lizenz vor!"));
        assertEquals(0, enter.available());
    }

    /**
     * E2: the local CETP server that start() runs with -Dpuppetry.localCETP=true logs each event.
     */
    @Test
    void localCetpServerLogsReceivedEvents() throws Exception {
        Method start = Starter.class.getDeclaredMethod("startCetpServer", String.class, int.class);
        start.setAccessible(true);
        start.invoke(new Starter(), "127.0.0.1", 4242);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            XmlEvent event = new XmlEvent();
            event.setTopic("CARD/INSERTED");
            try (CetpClient client = connectedClient()) {
                client.send(event);
            }
            for (int i = 0; i < 50 && !out.toString(StandardCharsets.UTF_8).contains("CARD/INSERTED"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Received event"), out.toString(StandardCharsets.UTF_8));
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("CARD/INSERTED"));
    }

    private static CetpClient connectedClient() throws Exception {
        for (int i = 0; i < 50 && !listening(4242); i++) {
            Thread.sleep(100);
        }
        return new CetpClient(URI.create("cetp://127.0.0.1:4242"), SocketFactory.getDefault(), 1500);
    }

    private HttpResponse<String> get(String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
