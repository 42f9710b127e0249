/*
 * Tests the program's startup through ProgramRig and Starter. The first test starts on an emptied
 * conf/ that holds only TestData. The second runs without a licence and answers the banner with
 * one Enter from System.in. The third reaches the private local CETP server by reflection. Each
 * test swaps System.err, and System.in where needed, for in-memory streams and restores them in
 * finally, so log output can be asserted without leaking into other tests. All four ports are
 * collected up front so the last check can show that every listener closed.
 */
package de.prinotor.puppetry;

import static de.prinotor.puppetry.ProgramRig.get;
import static de.prinotor.puppetry.ProgramRig.listening;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.dranovia.cetp.client.CetpClient;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.controller.config.XmlConfigs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.SocketFactory;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The program's start behind the licence check, in the working directory that holds conf/.
 */
class StarterTest {

    /**
     * The first start on a conf/ without MainConfig logs no error; its defaults serve the
     * connector once it is switched on over REST, the mail servers on the ports given there.
     */
    @Test
    void firstStartRestartAndStopFreeEveryPort() throws Exception {
        // Wiping conf/ and writing only TestData.xml leaves no MainConfig, so the rig must start
        // from defaults.
        FileUtils.deleteDirectory(ProgramRig.CONF.toFile());
        Files.createDirectories(ProgramRig.CONF);
        XmlConfigs.writeConfig(ProgramRig.workplace(), ProgramRig.CONF.resolve("TestData.xml").toFile());
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped before the rig is built so startup logging lands in the buffer;
        // finally restores it even if the constructor throws.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        ProgramRig rig;
        try {
            rig = new ProgramRig();
        } finally {
            System.setErr(err);
        }
        // The REST port is parsed from the rig's base URI and the SOAP port is the rig's own; the
        // two mail ports are fresh free ports that the PUT below hands to the connector.
        int rest = URI.create(rig.base).getPort(), soap = rig.port, smtps = ProgramRig.freePort(), pop3s = ProgramRig.freePort();
        try {
            assertFalse(log.toString(StandardCharsets.UTF_8).contains(" ERROR "), log.toString(StandardCharsets.UTF_8));
            // One PUT sets both mail ports and switches the connector on and online; only after it
            // do the mail listeners and GetCards answer.
            assertEquals(200, rig.call("PUT", "connector", "{\"smtpsPort\":" + smtps + ",\"pop3sPort\":" + pop3s + ",\"on\":true,\"online\":true}")
                    .statusCode());
            String cards = rig.getCards();
            assertTrue(cards.contains("GetCardsResponse"), cards);
            assertTrue(get("http://127.0.0.1:" + soap + "/connector.sds").contains("EventService"));
            assertTrue(listening(smtps) && listening(pop3s));

            // The services are started once more on the running rig; a fixed 2.5 s sleep plus up
            // to 100 polls of 100 ms (10 s more) give REST, SOAP and POP3S time to listen again.
            rig.services.start();
            Thread.sleep(2500);
            for (int i = 0; i < 100 && !(listening(rest) && listening(soap) && listening(pop3s)); i++) {
                Thread.sleep(100);
            }
            assertEquals(200, rig.call("GET", "system", null).statusCode());
            // SMTPS is checked here as well, so every mail listener must be back after the second
            // start.
            assertTrue(listening(soap) && listening(smtps) && listening(pop3s));
        } finally {
            rig.close();
        }
        // After close, none of the four ports may still accept connections.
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
            // Without a licence, main prints the banner and blocks until a line arrives on
            // System.in; the single newline lets it return.
            Starter.main(new String[0]);
        } finally {
            System.setErr(err);
            System.setIn(in);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Es liegt keine gültige Lizenz vor!"));
        // Nothing left unread shows that main consumed the Enter.
        assertEquals(0, enter.available());
    }

    /**
     * E2: the local CETP server that start() runs with -Dpuppetry.localCETP=true logs each event.
     */
    @Test
    void localCetpServerLogsReceivedEvents() throws Exception {
        // startCetpServer is private, so it is fetched by reflection and made accessible before
        // being invoked on a fresh Starter.
        Method start = Starter.class.getDeclaredMethod("startCetpServer", String.class, int.class);
        start.setAccessible(true);
        int port = ProgramRig.freePort();
        start.invoke(new Starter(), "127.0.0.1", port);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is swapped only after the server is started, so the buffer holds what is
        // logged while the event is handled.
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            XmlEvent event = new XmlEvent();
            event.setTopic("CARD/INSERTED");
            // Up to 50 polls of 100 ms (5 s) let the server start listening before the client
            // connects.
            for (int i = 0; i < 50 && !listening(port); i++) {
                Thread.sleep(100);
            }
            // try-with-resources closes the connection right after the single event is sent.
            try (CetpClient client = new CetpClient(URI.create("cetp://127.0.0.1:" + port), SocketFactory.getDefault(), 1500)) {
                client.send(event);
            }
            // Logging may lag the send, so the buffer is polled for the topic for up to 5 s before
            // asserting.
            for (int i = 0; i < 50 && !out.toString(StandardCharsets.UTF_8).contains("CARD/INSERTED"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Received event"), out.toString(StandardCharsets.UTF_8));
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("CARD/INSERTED"));
    }
}
