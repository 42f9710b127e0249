/*
 * Creates a CETP client over TLS by passing the URI, SSL socket factory and MTU size unchanged to
 * CetpClient.
 */
package de.prinotor.dranovia.cetp.client;

import java.net.URI;

import javax.net.ssl.SSLSocketFactory;

/**
 * CETP über TLS.
 */
public class TlsCetpClient extends CetpClient {

  public TlsCetpClient(URI uri, SSLSocketFactory socketFactory, int mtuSize) {
    super(uri, socketFactory, mtuSize);
  }
}
