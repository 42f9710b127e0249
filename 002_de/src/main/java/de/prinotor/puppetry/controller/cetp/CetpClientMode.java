/*
 * Selects, for each EventClientBehaviour, how a CetpClient is built and used to send an XmlEvent.
 * By default createClient chooses a TLS or plain client from whether the authentication mode makes
 * TLS mandatory, and send builds a client, sends one event and closes it. REUSE_SOCKET instead
 * caches one client per URI under the enum constant's lock; on an IOException it closes and evicts
 * that client and retries once with a fresh one. FIX_CHUNKED and RANDOM_CHUNKED build clients that
 * write the frame in fixed or random pieces. fromBehaviour maps a configured behaviour back to its
 * mode.
 */
package de.prinotor.puppetry.controller.cetp;

import de.prinotor.dranovia.cetp.client.CetpClient;
import de.prinotor.dranovia.cetp.client.TlsCetpClient;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.domain.config.EventClientBehaviour;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum CetpClientMode
{
  // FIXME: these client modes have *nothing* to do with CETP.
  // They are TLS/TCP modes and should be named appropriately
  NORMAL(EventClientBehaviour.NORMAL),
  REUSE_SOCKET(EventClientBehaviour.REUSE_SOCKET)
  {
    // Only one instance of each enum constant exists, so this cache is shared by all callers.
    // createClient and the evictions guard it with synchronized.
    private final Map<URI, CetpClient> clients = new HashMap<>();
    // Factory the cached clients were built with; it is null at first, so the first call records
    // it.
    private SSLSocketFactory sslFactory = null;

    @Override
    public synchronized CetpClient createClient(URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
    {
      // Any different factory, compared by equals, closes and drops every cached client before
      // caching starts again; the argument must not be null, as equals is called on it.
      if( !sslFactory.equals(this.sslFactory) )
      {
        clients.values().forEach(CetpClient::close);
        clients.clear();
        this.sslFactory = sslFactory;
      }

      // A cached client is returned for the URI regardless of authMode or mtuSize.
      if( clients.containsKey(eventClientUri) )
        return clients.get(eventClientUri);

      // super resolves to the base createClient, so reused clients are TLS or plain according to
      // authMode and are built with MTU_SIZE.
      final CetpClient client = super.createClient(eventClientUri, authMode, sslFactory, mtuSize);
      clients.put(eventClientUri, client);
      return client;
    }

    @Override
    public void send(XmlEvent event, URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
    {
      sendWithRetry(event, eventClientUri, authMode, sslFactory, true, mtuSize);
    }

    @SneakyThrows
    private void sendWithRetry(XmlEvent event, URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, boolean retryPossible, int mtuSize)
    {
      CetpClient client = createClient(eventClientUri, authMode, sslFactory, mtuSize);
      try
      {
        client.send(event);
      }
      catch( IOException e )
      {
        client.close();
        // remove with the value drops the mapping only if it still holds this failed client,
        // keeping a replacement another thread may have cached meanwhile.
        synchronized( this ) { clients.remove(eventClientUri, client); }
        // Only one retry: the recursive call passes false, so a second IOException propagates,
        // undeclared thanks to SneakyThrows.
        if( retryPossible )
        {
          LOG.warn("Error sending event over existing CETP client. Create new and retry", e);
          sendWithRetry(event, eventClientUri, authMode, sslFactory, false, mtuSize);
        }
        else
          throw e;
      }
      catch( RuntimeException e )
      {
        // Runtime failures also discard the client but are never retried.
        client.close();
        synchronized( this ) { clients.remove(eventClientUri, client); }
        throw e;
      }
    }
  },
  FIX_CHUNKED(EventClientBehaviour.FIX_CHUNKED)
  {
    @Override
    public CetpClient createClient(URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
    {
      CetpClient client;
      
      // TLS clients get their factory from tlsSocketFactory; otherwise the JVM default plain
      // socket factory is used, and the caller's mtuSize is passed through.
      if( authMode.isTlsMandatory() )
      {
        SSLSocketFactory clientSocketFactory = tlsSocketFactory(eventClientUri, sslFactory);
        client = new de.prinotor.puppetry.controller.cetp.FixedChunkCetpClient(eventClientUri, clientSocketFactory, mtuSize);
      }
      else
        client = new de.prinotor.puppetry.controller.cetp.FixedChunkCetpClient(eventClientUri, SocketFactory.getDefault(), mtuSize);
      return client;
    }
  },
  /**
   * Same construction as FIX_CHUNKED, but the client writes pieces of random size.
   */
  RANDOM_CHUNKED(EventClientBehaviour.RANDOM_CHUNKED)
  {
    @Override
    public CetpClient createClient(URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
    {
      CetpClient client;
      
      if( authMode.isTlsMandatory() )
      {
        SSLSocketFactory clientSocketFactory = tlsSocketFactory(eventClientUri, sslFactory);
        client = new de.prinotor.puppetry.controller.cetp.RandomChunkCetpClient(eventClientUri, clientSocketFactory, mtuSize);
      }
      else
        client = new de.prinotor.puppetry.controller.cetp.RandomChunkCetpClient(eventClientUri, SocketFactory.getDefault(), mtuSize);
      return client;
    }
  };

  /**
   * Used only by the base createClient, in place of its mtuSize argument.
   */
  private static final int MTU_SIZE = 1500;
  private static final Logger LOG = LoggerFactory.getLogger(CetpClientMode.class);
  private final EventClientBehaviour behaviour;

  CetpClientMode(EventClientBehaviour behaviour)
  {
    this.behaviour = behaviour;
  }

  public CetpClient createClient(URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
  {
    CetpClient client;
    
    if( authMode.isTlsMandatory() )
    {
      SSLSocketFactory clientSocketFactory = tlsSocketFactory(eventClientUri, sslFactory);
      client = new TlsCetpClient(eventClientUri, clientSocketFactory, MTU_SIZE);
    }
    else
      client = new CetpClient(eventClientUri, SocketFactory.getDefault(), MTU_SIZE);
    return client;
  }
  
  /**
   * Returns the given factory unchanged; every TLS branch gets its factory through here.
   */
  public SSLSocketFactory tlsSocketFactory(URI eventClientUri, SSLSocketFactory sslFactory) {
	  return sslFactory;
  }

  @SneakyThrows
  public void send(XmlEvent event, URI eventClientUri, AuthenticationMechanism authMode, SSLSocketFactory sslFactory, int mtuSize)
  {
    // try-with-resources closes the one-shot client after the single send, also when send throws.
    try( CetpClient client = createClient(eventClientUri, authMode, sslFactory, mtuSize) )
    {
      client.send(event);
    }
  }

  /**
   * Linear scan over values(); an unmapped behaviour raises IllegalArgumentException.
   */
  public static CetpClientMode fromBehaviour(EventClientBehaviour behaviour)
  {
    for( CetpClientMode mode : CetpClientMode.values() )
      if( mode.behaviour == behaviour )
        return mode;
    throw new IllegalArgumentException("No CETPClientBehaviour found for " + behaviour);
  }
}
