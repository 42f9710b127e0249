package de.prinotor.puppetry;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.NodeList;

/**
 * The whole program as Starter starts it on conf/ in the working directory, and plain HTTP calls
 * against its REST server and its connector services (SOAP for workplace M1/CS1/WP1).
 */
public class ProgramRig implements AutoCloseable {

    public static final Path CONF = Path.of("conf");
    public static final String CONTEXT = "<Context xmlns=\"http://ws.dranovia.de/conn/ConnectorContext/v2.0\"><MandantId>M1</MandantId>"
            + "<ClientSystemId>CS1</ClientSystemId><WorkplaceId>WP1</WorkplaceId></Context>";

    public final ServicesManager services;
    public final PuppetryController controller;
    public final String base;
    /** The connector's port. */
    public final int port;
    private final HttpClient http = HttpClient.newHttpClient();

    /**
     * conf/ anew with only a MainConfig: connector off on 127.0.0.1 without authentication, free
     * ports for it and the mail servers, then the test's changes. Tests add their files before the
     * rig starts.
     */
    public static Path freshConf(Consumer<Connector> change) throws Exception {
        FileUtils.deleteDirectory(CONF.toFile());
        Files.createDirectories(CONF);
        MainConfig main = new MainConfig();
        Connector connector = main.getConnectorConfig();
        connector.setHost("127.0.0.1");
        connector.setPort(freePort());
        connector.setAuthenticationMechanism(AuthenticationMechanism.NONE);
        connector.setSmtpsPort(freePort());
        connector.setPop3sPort(freePort());
        change.accept(connector);
        XmlConfigs.writeConfig(main, CONF.resolve("MainConfig.xml").toFile());
        return CONF;
    }

    /**
     * Client system CS1 and workplace M1/CS1/WP1 with terminal CT1 of eight slots.
     */
    public static TestData workplace() {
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
        terminal.setNumberOfSlots(8);
        client.addTerminal(terminal);
        data.getClients().add(client);
        return data;
    }

    /**
     * The program with the connector on, this authentication (user/secret, the truststore) and the
     * workplace.
     */
    public static ProgramRig connector(AuthenticationMechanism mechanism, byte[] truststore) throws Exception {
        freshConf(connector -> {
            connector.setOn(true);
            connector.setAuthenticationMechanism(mechanism);
            AuthenticationData auth = new AuthenticationData();
            auth.setUsername("user");
            auth.setPassword("secret");
            auth.setTruststore(truststore);
            connector.setDefaultAuthenticationData(auth);
        });
        XmlConfigs.writeConfig(workplace(), CONF.resolve("TestData.xml").toFile());
        return new ProgramRig();
    }

    public ProgramRig() throws Exception {
        int restPort = freePort();
        services = new Starter().startService("127.0.0.1", restPort, new PuppetryInfo("1.0.0", "Hersteller", "REF-1"));
        controller = services.getController();
        base = "http://127.0.0.1:" + restPort + "/KoPS2.1/";
        port = controller.getConnectorManager().getConnector().getPort();
    }

    /** Configures the card unless it is, inserts it into the slot of the first client's first terminal and returns its handle. */
    public String insert(Card card, int slot) {
        if (controller.getConfiguration().getCardById(card.getId()) != null) {
            // already configured
        } else if (card instanceof SMCB) {
            controller.getConfiguration().addSmcb((SMCB) card);
        } else {
            controller.getConfiguration().addEhc((EHC) card);
        }
        RuntimeClient client = controller.getRuntime().getClients().get(0);
        controller.getCardManager().insertCard(client.getClientConfig().getId(), client.getTerminals().get(0).getTerminalConfig().getId(), slot,
                card.getId());
        return client.getTerminals().get(0).findCardBySlot(slot).get().getCardHandle();
    }

    public void eject(int slot) throws Exception {
        RuntimeClient client = controller.getRuntime().getClients().get(0);
        controller.getCardManager().ejectCard(client.getClientConfig().getId(), client.getTerminals().get(0).getTerminalConfig().getId(), slot);
    }

    /** POSTs the body in a SOAP envelope to the connector service; the HTTP status and the answer, a fault too. */
    public HttpResponse<String> call(String path, String body) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/" + path))
                .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope(body))).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The answer of GetCards of the EventService. */
    public String getCards() throws Exception {
        return call("eventservice", "<GetCards xmlns=\"http://ws.dranovia.de/conn/EventService/v7.2\">" + CONTEXT + "</GetCards>").body();
    }

    /** The answer's body, called in the background. */
    public CompletableFuture<String> async(String path, String body) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return call(path, body).body();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static String envelope(String body) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    /** Text of the first element with this local name, or null. */
    public static String text(String xml, String localName) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList nodes = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagNameNS("*", localName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    /**
     * A REST call with an optional JSON body; the answer's body as text.
     */
    public HttpResponse<String> call(String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json");
        if (json != null) {
            request.header("Content-Type", "application/json");
        }
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A REST GET whose answer stays binary (zip, pdf).
     */
    public HttpResponse<byte[]> download(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * A multipart/form-data POST of one file in the field "file".
     */
    public HttpResponse<String> upload(String path, byte[] file) throws Exception {
        String boundary = "rig" + System.nanoTime();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(head, file, tail))).build();
        return http.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** A plain GET; the answer as text. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        services.stopAll();
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
