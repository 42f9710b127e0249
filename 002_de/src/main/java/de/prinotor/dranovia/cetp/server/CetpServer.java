/*
 * Listens on a bound server socket and gives each accepted connection its own thread. That thread
 * reads length-prefixed CETP frames until end of stream and unmarshals each frame's XML into an
 * XmlEvent handed to every registered listener. Listeners sit in a copy-on-write list, so
 * connection threads dispatching events and callers adding or removing listeners can overlap, and
 * a listener added mid-connection receives the following frames. checkedRun blocks in the accept
 * loop until close() closes the server socket from another thread. Read or parse failures end only
 * their own connection and are logged.
 */
package de.prinotor.dranovia.cetp.server;

import de.prinotor.dranovia.cetp.client.CetpClient;
import de.prinotor.dranovia.connector.event.XmlEvent;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ServerSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Nimmt CETP-Verbindungen an, liest jeden Rahmen ("CETP", Länge, Ereignis-XML) und reicht das
 * Ereignis an die Listener weiter.
 */
public class CetpServer implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(CetpServer.class);

  private final ServerSocket serverSocket;
  private final List<CetpEventListener> listeners = new CopyOnWriteArrayList<>();

  public CetpServer(InetSocketAddress address) throws IOException {
    this(address, ServerSocketFactory.getDefault());
  }

  public CetpServer(InetSocketAddress address, ServerSocketFactory factory) throws IOException {
    serverSocket = factory.createServerSocket();
    // Set before bind, where the option takes effect, so rebinding the port soon after a restart
    // does not fail while old connections linger in TIME_WAIT.
    serverSocket.setReuseAddress(true);
    serverSocket.bind(address);
  }

  public void addListener(CetpEventListener listener) {
    listeners.add(listener);
  }

  public void removeListener(CetpEventListener listener) {
    listeners.remove(listener);
  }

  /**
   * Nimmt Verbindungen an, bis der Server geschlossen wird; jede Verbindung liest ein eigener
   * Thread.
   */
  public void checkedRun() throws IOException {
    while (!serverSocket.isClosed()) {
      Socket socket;
      try {
        socket = serverSocket.accept();
      } catch (IOException e) {
        // close() from another thread makes a blocked accept throw; the closed check turns that
        // into a normal return, while any other accept failure propagates to the caller.
        if (serverSocket.isClosed()) {
          return;
        }
        throw e;
      }
      // The lambda captures this iteration's socket, and the thread name carries the peer address
      // for the log.
      new Thread(() -> read(socket), "CETP connection " + socket.getRemoteSocketAddress()).start();
    }
  }

  private void read(Socket socket) {
    // Try-with-resources closes the socket on every exit, including a runtime exception from a
    // listener, which is not caught here and ends the thread.
    try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
      // The context is built once per connection; an unmarshaller is made per frame below because
      // a JAXB Unmarshaller must not be shared across threads.
      JAXBContext context = JAXBContext.newInstance(XmlEvent.class);
      byte[] magic = new byte[4];
      while (true) {
        try {
          in.readFully(magic);
        } catch (EOFException e) {
          return;
        }
        if (!Arrays.equals(magic, CetpClient.MAGIC)) {
          throw new IOException("No CETP frame: " + Arrays.toString(magic));
        }
        // Four bytes, big-endian: for example 00 00 01 00 announces 256 bytes of XML.
        int length = in.readInt();
        if (length < 0) {
          throw new IOException("Invalid CETP frame length: " + length);
        }
        // Read as the bytes arrive, so a large length allocates no more than was sent.
        byte[] xml = in.readNBytes(length);
        // readNBytes returns fewer bytes only at end of stream, so a short array means the peer
        // closed mid-frame.
        if (xml.length < length) {
          throw new EOFException();
        }
        XmlEvent event = context.createUnmarshaller()
                .unmarshal(new StreamSource(new ByteArrayInputStream(xml)), XmlEvent.class).getValue();
        // Listeners run in list order on this connection's thread, so a slow listener delays
        // reading the next frame.
        listeners.forEach(listener -> listener.onEvent(event));
      }
    } catch (IOException | JAXBException e) {
      LOG.warn("Reading CETP events from {} failed", socket.getRemoteSocketAddress(), e);
    }
  }

  @Override
  public void close() throws IOException {
    serverSocket.close();
  }
}
