package de.prinotor.dranovia.cetp.client;

import de.prinotor.dranovia.connector.event.XmlEvent;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sendet Ereignisse per CETP an ein Clientsystem. Ein Rahmen besteht aus "CETP", der Länge als
 * 4-Byte-Ganzzahl (big endian) und dem Ereignis als XML. Die Verbindung wird beim ersten Senden
 * aufgebaut und bis {@link #close()} gehalten.
 */
public class CetpClient implements Closeable {
  private static final Logger LOG = LoggerFactory.getLogger(CetpClient.class);
  public static final byte[] MAGIC = "CETP".getBytes(StandardCharsets.US_ASCII);

  private final URI uri;
  private final SocketFactory socketFactory;
  private final int mtuSize;
  private Socket socket;

  public CetpClient(URI uri, SocketFactory socketFactory, int mtuSize) {
    this.uri = uri;
    this.socketFactory = socketFactory;
    this.mtuSize = mtuSize;
  }

  public void send(XmlEvent event) throws IOException {
    byte[] xml = event.toXmlBytes(StandardCharsets.UTF_8);
    write(ByteBuffer.allocate(8 + xml.length).put(MAGIC).putInt(xml.length).put(xml).array());
  }

  protected synchronized Socket getSocket() throws IOException {
    if (socket == null || socket.isClosed()) {
      socket = socketFactory.createSocket(uri.getHost(), uri.getPort());
    }
    return socket;
  }

  /**
   * Schreibt den Rahmen in Stücken von höchstens mtuSize Bytes.
   */
  protected synchronized void write(byte[] prepared) throws IOException {
    OutputStream os = getSocket().getOutputStream();
    for (int pos = 0; pos < prepared.length; pos += mtuSize) {
      os.write(prepared, pos, Math.min(mtuSize, prepared.length - pos));
    }
    os.flush();
  }

  @Override
  public synchronized void close() {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        LOG.debug("Closing CETP socket to {} failed", uri, e);
      }
      socket = null;
    }
  }
}
