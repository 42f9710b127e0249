package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.RestServer;
import de.prinotor.puppetry.controller.ConfigBackupManager;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.PuppetryInfo;

import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The REST server over a controller on a configuration directory, started as ServicesManager starts
 * it, and plain HTTP calls against it.
 */
class RestRig implements AutoCloseable {

    final AtomicInteger restarts = new AtomicInteger();
    final PuppetryController controller;
    final RestServer server;
    final String base;
    private final HttpClient http = HttpClient.newHttpClient();

    RestRig(Path dir) throws Exception {
        Properties props = new Properties();
        props.put(ConfigHolder.CONFIG_DIR, dir.toString());
        ConfigHolder.initialize(props);
        ConfigBackupManager manager = restarts::incrementAndGet;
        controller = new PuppetryController(new PuppetryInfo("1.0.0", "Hersteller", "REF-1"), manager);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new RestServer(controller, manager, new URL("http://127.0.0.1:" + port));
        server.start3();
        base = "http://127.0.0.1:" + port + "/KoPS2.1/";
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
        server.stop();
        controller.getConnectorState().setOnline(false);
    }
}
