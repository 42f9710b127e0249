package de.prinotor.puppetry.service;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.prinotor.puppetry.sds.ConnectorServiceDirectoryHandler;
import de.prinotor.puppetry.service.amts.AmtsServiceEndpoint;
import de.prinotor.puppetry.service.auth.BasicAuthLoginService;
import de.prinotor.puppetry.service.auth.BasicAuthSecurityHandler;
import de.prinotor.puppetry.service.auth.ClientAuthCustomizer;
import de.prinotor.puppetry.service.handler.ControllerRequestHandler;
import de.prinotor.puppetry.service.handler.ServiceRequestHandler;
import de.prinotor.puppetry.service.nfds.DpeServiceEndpoint;
import de.prinotor.puppetry.service.nfds.NfdmServiceEndpoint;
import de.prinotor.puppetry.service.soap.ControllerSoapHandler;
import de.prinotor.puppetry.service.soap.SchemaValidationHandler;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;
import javax.xml.ws.handler.Handler;

import org.eclipse.jetty.http.spi.JettyHttpServerProvider;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.w3c.dom.Document;

/**
 * The connector as HttpServerController wires it, over a PuppetryController on a fresh
 * configuration with one workplace (M1/CS1/WP1, user/secret), terminal CT1 and the given cards.
 * HttpServerController itself needs ServicesManager and with it the REST server (issue 10).
 */
final class ConnectorRig implements AutoCloseable {

    static final String CONTEXT = "<Context xmlns=\"http://ws.dranovia.de/conn/ConnectorContext/v2.0\"><MandantId>M1</MandantId>"
            + "<ClientSystemId>CS1</ClientSystemId><WorkplaceId>WP1</WorkplaceId></Context>";

    final PuppetryController controller;
    final ConnectorServiceDirectoryHandler sds;
    final Client client;
    final RuntimeTerminal terminal;
    final Server server;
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
        Terminal ct = Terminal.createPersistentTerminal();
        ct.setCtId("CT1");
        ct.setNumberOfSlots(8);
        client.addTerminal(ct);
        controller.getConfiguration().addClient(client);
        controller.getRuntime().addClient(client);
        terminal = controller.getRuntime().getClient(client.getId()).getTerminals().get(0);

        server = new Server();
        ServerConnector serverConnector;
        if (mechanism == AuthenticationMechanism.NONE) {
            serverConnector = new ServerConnector(server);
        } else {
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setSslContext(controller.getSecurityConfig().createSslContext());
            ssl.setNeedClientAuth(mechanism == AuthenticationMechanism.CLIENT_AUTH);
            HttpConfiguration https = new HttpConfiguration();
            https.addCustomizer(mechanism == AuthenticationMechanism.CLIENT_AUTH
                    ? new ClientAuthCustomizer(controller.getSecurityConfig()) : new SecureRequestCustomizer());
            serverConnector = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(https));
        }
        serverConnector.setHost("127.0.0.1");
        serverConnector.setPort(port);
        server.addConnector(serverConnector);
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        sds = new ConnectorServiceDirectoryHandler(controller);
        contexts.addHandler(sds.createRestHandler());
        server.setHandler(contexts);
        JettyHttpServerProvider.setServer(server);
        System.setProperty("com.sun.net.httpserver.HttpServerProvider", JettyHttpServerProvider.class.getName());
        publish("cardservice", new CardService(controller, new Version(8, 1, 2)), "/conn/CardService_SOAP.xsd");
        publish("cardservice811", new CardService(controller, new Version(8, 1, 1)), "/conn/CardService_SOAP.xsd");
        publish("cardservice810", new CardService(controller, new Version(8, 1, 0)), "/conn/CardService_SOAP.xsd");
        publish("eventservice", new EventService(controller), "/conn/EventService_SOAP.xsd");
        publish("cardterminalservice", new CardTerminalService(controller), "/conn/CardTerminalService_SOAP.xsd");
        publish("certificateservice", new CertificateServiceEndpoint(controller), "/conn/CertificateService_SOAP.xsd");
        publish("encryptionservice", new EncryptionServiceEndpoint(controller), "/conn/EncryptionService_SOAP.xsd");
        publish("signatureservice", new SignatureServiceEndpoint(controller), "/conn/SignatureService_SOAP.xsd");
        publish("vsdservice", new VSDServiceEndpoint(controller), "/conn/vsds/VSDService_SOAP.xsd");
        publish("kvkservice", new KvkServiceEndpoint(controller), "/conn/vsds/KvkService_SOAP.xsd");
        publish("nfdmservice", new NfdmServiceEndpoint(controller), "/conn/nfds/NFDService_SOAP.xsd");
        publish("dpeservice", new DpeServiceEndpoint(controller), "/conn/nfds/DPEService_SOAP.xsd");
        publish("amtsservice", new AmtsServiceEndpoint(controller), "/conn/amtss/AMTSService_SOAP.xsd");
        publish("authsignatureservice", new AuthSignatureService(controller), "/conn/SignatureService_SOAP.xsd");
        // Creating a context starts it; like HttpServerController, stop them until the handlers are wired.
        for (org.eclipse.jetty.server.Handler context : contexts.getHandlers()) {
            context.stop();
        }
        if (mechanism == AuthenticationMechanism.BASIC_AUTH) {
            BasicAuthSecurityHandler security = new BasicAuthSecurityHandler(new BasicAuthLoginService("BasicAuth", controller));
            security.setHandler(server.getHandler());
            server.setHandler(security);
        }
        ControllerRequestHandler controllerHandler = new ControllerRequestHandler(controller);
        controllerHandler.setHandler(server.getHandler());
        server.setHandler(controllerHandler);
        ServiceRequestHandler serviceHandler = new ServiceRequestHandler();
        serviceHandler.setHandler(server.getHandler());
        server.setHandler(serviceHandler);
        server.start();
    }

    @SuppressWarnings("rawtypes")
    private void publish(String path, Object implementor, String schema) throws Exception {
        Endpoint endpoint = Endpoint.create(implementor);
        List<Handler> chain = endpoint.getBinding().getHandlerChain();
        chain.add(new SchemaValidationHandler(getClass().getResource(schema), ConError.E4000_SYNTAX));
        chain.add(new ControllerSoapHandler(controller));
        endpoint.getBinding().setHandlerChain(chain);
        HttpContext context = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0).createContext("/" + path);
        endpoint.publish(context);
        sds.addServiceInformation(path, (ServiceEndpointVersionInfo) implementor);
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
        return terminal.addCard(slot, card).get().getCardHandle();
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
        server.stop();
    }
}
