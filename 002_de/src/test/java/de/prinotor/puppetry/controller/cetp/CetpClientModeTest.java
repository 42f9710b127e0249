/*
 * Sends CETP events through every client mode of CetpClientMode to a real CetpServer on loopback
 * and checks what arrives. One static TLS context, built from a self-signed localhost certificate,
 * is both the server's socket factory and the client's. Its trust store holds that same
 * certificate, so the handshake needs no CA. The first test starts a fresh server per
 * authentication mechanism and mode and reads events back through a listener queue. The second
 * uses a socket factory that refuses every connection, to count how often each mode tries to
 * connect.
 */
package de.prinotor.puppetry.controller.cetp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dranovia.ws.conn.eventservice.v7.Event;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.dranovia.cetp.server.CetpServer;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyPair;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CetpClientModeTest {

  private static SSLContext tls;

  @BeforeAll
  static void tls() throws Exception {
    // The one key pair backs a PKCS12 store with password "secret" that holds both the private key
    // and its self-signed certificate.
    KeyPair keys = TestCertificates.rsa();
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new ByteArrayInputStream(TestCertificates.keyStore("PKCS12", keys,
            TestCertificates.selfSigned(keys, "localhost", null), "secret")), "secret".toCharArray());
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(store, "secret".toCharArray());
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Trust comes from the same store, so a client using this context accepts exactly the server
    // certificate made above.
    tmf.init(store);
    tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
  }

  @Test
  void everyModeDeliversEachEventWhole() throws Exception {
    // Each of these two mechanisms is crossed with every mode; isTlsMandatory decides per
    // mechanism whether the server listens with TLS or in plain.
    for (AuthenticationMechanism auth : new AuthenticationMechanism[] {AuthenticationMechanism.NONE, AuthenticationMechanism.WITHOUT_CLIENT_AUTH}) {
      for (CetpClientMode mode : CetpClientMode.values()) {
        // Each combination gets its own port and server, and the try-with-resources closes that
        // server before the next one starts.
        int port = freePort();
        BlockingQueue<XmlEvent> received = new LinkedBlockingQueue<>();
        try (CetpServer server = auth.isTlsMandatory()
                ? new CetpServer(new InetSocketAddress("127.0.0.1", port), tls.getServerSocketFactory())
                : new CetpServer(new InetSocketAddress("127.0.0.1", port))) {
          // The listener is registered before the server thread starts, so no event can arrive
          // before the queue is attached.
          server.addListener(received::add);
          // checkedRun blocks, so it runs on its own thread; Runnable cannot throw a checked
          // IOException, hence the wrapping.
          new Thread(() -> {
            try {
              server.checkedRun();
            } catch (IOException e) {
              throw new RuntimeException(e);
            }
          }).start();
          URI uri = URI.create("cetp://127.0.0.1:" + port);
          // A 2500-character value is sent, then a short one, so each mode must deliver a large
          // event uncut and then a second event separately on the same server.
          for (String value : new String[] {"x".repeat(2500), "short"}) {
            mode.send(event("CARD/INSERTED", value), uri, auth, tls.getSocketFactory(), 1500);
            // poll returns null after 10 seconds without an event; the null check in the next
            // assertion turns that into a failure naming mode and mechanism instead of a
            // NullPointerException.
            XmlEvent event = received.poll(10, TimeUnit.SECONDS);
            assertEquals("CARD/INSERTED", event == null ? null : event.getTopic(), mode + " " + auth);
            assertEquals(value, event.getMessage().getParameter().get(0).getValue(), mode + " " + auth);
          }
        }
      }
    }
  }

  @Test
  void failedConnectThrowsAndReuseModeRetriesOnce() throws Exception {
    // Counts calls to the one createSocket overload the factory implements.
    AtomicInteger connects = new AtomicInteger();
    // Only createSocket(String, int) counts and throws ConnectException; every other overload
    // throws UnsupportedOperationException, which is not an IOException, so assertThrows fails if
    // a mode uses another overload.
    SSLSocketFactory refusing = new SSLSocketFactory() {
      @Override public Socket createSocket(String host, int port) throws IOException {
        connects.incrementAndGet();
        throw new ConnectException("refused");
      }
      @Override public String[] getDefaultCipherSuites() { return new String[0]; }
      @Override public String[] getSupportedCipherSuites() { return new String[0]; }
      @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) { throw new UnsupportedOperationException(); }
      @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }
      @Override public Socket createSocket(InetAddress host, int port) { throw new UnsupportedOperationException(); }
      @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }
    };
    URI uri = URI.create("cetp://127.0.0.1:" + freePort());
    for (CetpClientMode mode : new CetpClientMode[] {CetpClientMode.NORMAL, CetpClientMode.REUSE_SOCKET}) {
      // Reset per mode so each count covers one send only.
      connects.set(0);
      assertThrows(IOException.class, () -> mode.send(event("CARD/INSERTED", "v"), uri, AuthenticationMechanism.CLIENT_AUTH, refusing, 1500));
      // NORMAL expects one connect attempt, REUSE_SOCKET two, that is one retry after the refused
      // first try.
      assertEquals(mode == CetpClientMode.REUSE_SOCKET ? 2 : 1, connects.get(), mode.name());
    }
    // With NONE the exact type ConnectException is expected, not just any IOException.
    assertThrows(ConnectException.class, () -> CetpClientMode.NORMAL.send(event("CARD/INSERTED", "v"), uri, AuthenticationMechanism.NONE, refusing, 1500));
  }

  /**
   * Builds an event with a single CardHandle parameter, which the first test reads back as
   * parameter 0.
   */
  private static XmlEvent event(String topic, String value) {
    XmlEvent event = new XmlEvent();
    event.setTopic(topic);
    Event.Message message = new Event.Message();
    Event.Message.Parameter parameter = new Event.Message.Parameter();
    parameter.setKey("CardHandle");
    parameter.setValue(value);
    message.getParameter().add(parameter);
    event.setMessage(message);
    return event;
  }

  /**
   * Binding port 0 lets the system pick a free port; the socket is closed before the port is
   * returned, so only the number is reused.
   */
  private static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
