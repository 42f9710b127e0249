package de.prinotor.puppetry.service;

import de.prinotor.puppetry.HttpServerController;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.sds.ConnectorServiceDirectoryHandler;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The connector's services on HttpServerController over a PuppetryController on a fresh
 * configuration with one workplace (M1/CS1/WP1, user/secret) and terminal CT1; cards are inserted
 * through the card manager.
 */
final class ConnectorRig implements AutoCloseable {

    static final String CONTEXT = "<Context xmlns=\"http://ws.dranovia.de/conn/ConnectorContext/v2.0\"><MandantId>M1</MandantId>"
            + "<ClientSystemId>CS1</ClientSystemId><WorkplaceId>WP1</WorkplaceId></Context>";

    final PuppetryController controller;
    final ConnectorServiceDirectoryHandler sds;
    final Client client;
    final Terminal ct;
    final HttpServerController http;
    final int port;

    ConnectorRig(AuthenticationMechanism mechanism, byte[] truststore) throws Exception {
        Properties properties = new Properties();
        properties.setProperty(ConfigHolder.CONFIG_DIR, Files.createTempDirectory("puppetry").toString());
        ConfigHolder.initialize(properties);
        controller = new PuppetryController(new PuppetryInfo(), () -> { });
        Connector connector = controller.getConfiguration().getConnectorConfig();
        connector.setOn(true);
        connector.setHost("127.0.0.1");
        connector.setPort(port = freePort());
        connector.setAuthenticationMechanism(mechanism);
        AuthenticationData auth = new AuthenticationData();
        auth.setUsername("user");
        auth.setPassword("secret");
        auth.setTruststore(truststore);
        connector.setDefaultAuthenticationData(auth);
        ClientSystem clientSystem = ClientSystem.createPersistentClientSystem();
        clientSystem.setClientSystemId("CS1");
        controller.getConfiguration().addClientSystem(clientSystem);
        client = Client.createPersistentClient();
        client.setPrincipalId("M1");
        client.setClientSystemId("CS1");
        client.setWorkplaceId("WP1");
        ct = Terminal.createPersistentTerminal();
        ct.setCtId("CT1");
        ct.setNumberOfSlots(8);
        client.addTerminal(ct);
        controller.getConfiguration().addClient(client);
        controller.getRuntime().addClient(client);

        sds = new ConnectorServiceDirectoryHandler(controller);
        http = new HttpServerController(controller, sds);
        http.start3();
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Configures the card, inserts it into slot of CT1 and returns its handle. */
    String insert(Card card, int slot) {
        if (card instanceof SMCB) {
            controller.getConfiguration().addSmcb((SMCB) card);
        } else {
            controller.getConfiguration().addEhc((EHC) card);
        }
        controller.getCardManager().insertCard(client.getId(), ct.getId(), slot, card.getId());
        return controller.getRuntime().getClient(client.getId()).getTerminals().get(0).findCardBySlot(slot).get().getCardHandle();
    }

    void eject(int slot) throws Exception {
        controller.getCardManager().ejectCard(client.getId(), ct.getId(), slot);
    }

    /** POSTs the body in a SOAP envelope; returns the HTTP status and the answer. */
    HttpResponse<String> call(String path, String body) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/" + path))
                .header("Content-Type", "text/xml; charset=utf-8").header("SOAPAction", "\"\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope(body))).build(), HttpResponse.BodyHandlers.ofString());
    }

    static String envelope(String body) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    /** The answer's body, called in the background. */
    CompletableFuture<String> async(String path, String body) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return call(path, body).body();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Text of the first element with this local name, or null. */
    static String text(String xml, String localName) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        var nodes = document.getElementsByTagNameNS("*", localName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    @Override
    public void close() throws Exception {
        http.stop();
    }
}
