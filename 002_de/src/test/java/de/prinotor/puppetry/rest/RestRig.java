package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.ServicesManager;
import de.prinotor.puppetry.Starter;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The whole program as Starter starts it on conf/ in the working directory, and plain HTTP calls
 * against its REST server and its connector services.
 */
class RestRig implements AutoCloseable {

    final ServicesManager services;
    final PuppetryController controller;
    final String base;
    private final String eventService;
    private final HttpClient http = HttpClient.newHttpClient();

    /**
     * conf/ anew with only a MainConfig: connector off on 127.0.0.1 without authentication, free
     * ports for it and the mail servers. Tests add their files before the rig starts.
     */
    static Path freshConf() throws Exception {
        Path conf = Path.of("conf");
        FileUtils.deleteDirectory(conf.toFile());
        Files.createDirectories(conf);
        MainConfig main = new MainConfig();
        Connector connector = main.getConnectorConfig();
        connector.setHost("127.0.0.1");
        connector.setPort(freePort());
        connector.setAuthenticationMechanism(AuthenticationMechanism.NONE);
        connector.setSmtpsPort(freePort());
        connector.setPop3sPort(freePort());
        XmlConfigs.writeConfig(main, conf.resolve("MainConfig.xml").toFile());
        return conf;
    }

    RestRig() throws Exception {
        int port = freePort();
        services = new Starter().startService("127.0.0.1", port, new PuppetryInfo("1.0.0", "Hersteller", "REF-1"));
        controller = services.getController();
        base = "http://127.0.0.1:" + port + "/KoPS2.1/";
        eventService = "http://127.0.0.1:" + controller.getConnectorManager().getConnector().getPort() + "/eventservice";
    }

    /**
     * The SOAP call GetCards of the EventService for M1/CS1/WP1; the answer's body, a fault too.
     */
    String getCards() throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(eventService)).header("Content-Type", "text/xml; charset=utf-8")
                .header("SOAPAction", "\"\"").POST(HttpRequest.BodyPublishers.ofString("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<s:Body><GetCards xmlns=\"http://ws.dranovia.de/conn/EventService/v7.2\">"
                        + "<Context xmlns=\"http://ws.dranovia.de/conn/ConnectorContext/v2.0\"><MandantId>M1</MandantId>"
                        + "<ClientSystemId>CS1</ClientSystemId><WorkplaceId>WP1</WorkplaceId></Context></GetCards></s:Body></s:Envelope>"))
                .build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * A call with an optional JSON body; the answer's body as text.
     */
    HttpResponse<String> call(String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json");
        if (json != null) {
            request.header("Content-Type", "application/json");
        }
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A GET whose answer stays binary (zip, pdf).
     */
    HttpResponse<byte[]> download(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * A multipart/form-data POST of one file in the field "file".
     */
    HttpResponse<String> upload(String path, byte[] file) throws Exception {
        String boundary = "rig" + System.nanoTime();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(head, file, tail))).build();
        return http.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Override
    public void close() {
        services.stopAll();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
