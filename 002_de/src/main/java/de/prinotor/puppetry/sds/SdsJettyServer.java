/*
 * Builds the Jetty server for the service directory. createServer gets a pooled server from the
 * base class, mounts the directory's REST handler, and picks the connector from the service URL's
 * protocol. For https, the configured authentication mechanism decides whether the TLS connector
 * is created with its client-auth flag set and whether a basic-auth handler wraps the contexts.
 * Any other protocol gets a plain connector.
 */
package de.prinotor.puppetry.sds;

import de.prinotor.puppetry.HttpServerController;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import java.net.URL;

import org.eclipse.jetty.security.SecurityHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SdsJettyServer extends HttpServerController {

  private static final Logger LOG = LoggerFactory.getLogger( SdsJettyServer.class );

  private final URL serviceUrl;

  public SdsJettyServer( final PuppetryController controller, final ConnectorServiceDirectoryHandler sds, final URL serviceUrl ) {
    super( controller, sds );
    this.serviceUrl = serviceUrl;
  }

  @Override
  protected void runStartupTasks() {
    // NOP
  }

  @Override
  protected Server createServer() {
    final Server server = this.createPooledServer();

    LOG.debug( "Starting SDS in HTTP(S) mode using service URL [{}].", this.serviceUrl );

    final ContextHandlerCollection contexts = new ContextHandlerCollection();
    contexts.addHandler( getSdsHandler().createRestHandler() );

    // The comparison ignores case, so "HTTPS" also selects TLS.
    if( this.serviceUrl.getProtocol().equalsIgnoreCase( "https" ) ) {
      // Service URL defined as HTTPS, so we take the authentication mechanism type to set up the TLS/SSL connection
      final AuthenticationMechanism authMech = getController().getSecuritySettings().getAuthenticationMechanism();
      switch( authMech ) {
        case NONE:
        case WITHOUT_CLIENT_AUTH:
          server.addConnector( this.createSslConnector( server, this.serviceUrl, false ) );
          server.setHandler( contexts );
          break;
        // Only CLIENT_AUTH passes true to createSslConnector; NONE, WITHOUT_CLIENT_AUTH and
        // BASIC_AUTH pass false.
        case CLIENT_AUTH:
          server.addConnector( this.createSslConnector( server, this.serviceUrl, true ) );
          server.setHandler( contexts );
          break;
        case BASIC_AUTH:
          server.addConnector( this.createSslConnector( server, this.serviceUrl, false ) );
          server.setHandler( contexts );
          final SecurityHandler security = this.createBasicAuthHandler( getController() );
          // The contexts must be set first so that getHandler returns them. The security handler
          // then wraps them and replaces them as the server's handler, so requests go through it
          // before reaching the SDS resource.
          security.setHandler( server.getHandler() );
          server.setHandler( security );
          break;
      }
    } else {
      // NO TLS/SSL defined
      server.addConnector( this.createPlainConnector( server, this.serviceUrl ) );
      server.setHandler( contexts );
    }

    return server;
  }

  @Override
  public URL getServiceUrl() {
    return this.serviceUrl;
  }

  /**
   * Sets the collection as the server's only handler, replacing any security handler wrapped
   * around it.
   */
  protected void applyHandler( final Server server, final ContextHandlerCollection contexts ) {
    server.setHandler( contexts );
  }
}
