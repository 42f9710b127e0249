/*
 * Serves a service directory as XML over JAX-RS. printConnectorServices reads the registry filled
 * through addServiceInformation, groups its entries by service name, and marshals a
 * ConnectorServices document describing each version's endpoints. The configured SDS status
 * decides which of the current, deprecated and future versions appear; deprecated and future ones
 * carry fixed or shifted version numbers and hosts ending in ".invalid". The registry map is the
 * only state shared between registration calls and requests, and clearServiceInformations empties
 * it. createRestHandler wraps this same instance in a Jersey servlet on a Jetty context, so each
 * request sees whatever the registry holds at that moment.
 */
package de.prinotor.puppetry.sds;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;
import de.prinotor.puppetry.service.CardInfoMapper;
import de.dranovia.ws.conn.servicedirectory.v3.ConnectorServices;
import de.dranovia.ws.conn.serviceinformation.v2.EndpointType;
import de.dranovia.ws.conn.serviceinformation.v2.ServiceType;
import de.dranovia.ws.conn.serviceinformation.v2.ServicesType;
import de.dranovia.ws.conn.serviceinformation.v2.VersionType;
import de.dranovia.ws.conn.serviceinformation.v2.VersionsType;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/connector.sds")
public class ConnectorServiceDirectoryHandler {

  private static final Logger LOG = LoggerFactory.getLogger(ConnectorServiceDirectoryHandler.class);
  /**
   * Maps an endpoint path to the service published there. Several paths may share one service name
   * and are then merged into one service entry. HashMap iteration order is unspecified, so the
   * service order in the output is not fixed.
   */
  private final Map<String,ServiceEndpointVersionInfo> servicelist = new HashMap<>();

  private final PuppetryController controller;

  public ConnectorServiceDirectoryHandler(final PuppetryController controller) {this.controller = controller;}

  /**
   * Putting an existing key replaces its previous entry.
   */
  public void addServiceInformation( final String key, final ServiceEndpointVersionInfo serviceInfo ) {
    servicelist.put( key, serviceInfo );
  }

  public void clearServiceInformations() {
    servicelist.clear();
  }

  @GET
  @Produces( { "text/xml" } )
  public String printConnectorServices( @Context final HttpServletRequest request ) {
    LOG.debug( "SDS has been called using " + request.getRequestURL() );

    // Uses the local interface address that received the request, so endpoints point back to the
    // address the client reached. The configured host is used only when that is null.
    final String serverHostIP = request.getLocalAddr();
    final String serverHost = serverHostIP != null ? serverHostIP : this.controller.getConfiguration().getConnectorConfig().getHost();
    final Connector config = this.controller.getConfiguration().getConnectorConfig();
    // An unset status falls back to SUPPORTED.
    final SDSStatus status = config.getSDSStatus() != null ? config.getSDSStatus() : SDSStatus.SUPPORTED;
    final AuthenticationMechanism authenticationMechanism = config.getAuthenticationMechanism();
    // An open service means TLS is not mandatory, which also makes addVersion publish a plain HTTP
    // endpoint next to the TLS one.
    final boolean tls = !config.isServiceOpen();

    final ConnectorServices connectorServices = new ConnectorServices();
    connectorServices.setProductInformation( CardInfoMapper.buildConnectorProductInfo( status.getConnectorProductTypeVersion() ) );
    connectorServices.setTLSMandatory( tls );
    connectorServices.setClientAutMandatory( authenticationMechanism.isClientAutMandatory() );

    final ServicesType serviceInformation = new ServicesType();
    final Map<String,ServiceType> registeredServices = new HashMap<>();

    for( final String path : servicelist.keySet() ) {
      final ServiceEndpointVersionInfo serviceInfo = servicelist.get( path );

      // A repeated name only appends the current version for this path to the service already
      // built. Deprecated and future entries are added once per name, when the name is first seen.
      if( registeredServices.containsKey( serviceInfo.getName() ) ) {
        final ServiceType service = registeredServices.get( serviceInfo.getName() );
        addCurrent( serverHost, status, tls, path, serviceInfo, service.getVersions() );

      } else {

        final ServiceType service = new ServiceType();
        service.setAbstract( serviceInfo.getAbstract() );
        service.setName( serviceInfo.getName() );
        final VersionsType serviceVersions = new VersionsType();
        service.setVersions( serviceVersions );

        // Math.random() lies in [0,1), so the product lies in [0,6) and the cast truncates it to
        // 0..5, each value picking one of the six orders of the three add calls. For example, 0.9
        // gives 5.4, which casts to 5 and falls to default. The version order in the output
        // therefore changes between requests.
        switch( (int) (Math.random() * 6.0) ) {
          case 0:
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            break;
          case 1:
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            break;
          case 2:
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            break;
          case 3:
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
            break;
          case 4:
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            break;
          default:
            addFuture( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addCurrent( serverHost, status, tls, path, serviceInfo, serviceVersions );
            addDeprecated( serverHost, status, tls, path, serviceInfo, serviceVersions );
        }

        serviceInformation.getService().add( service );
        // Registering the built service sends later paths with the same name into the branch
        // above.
        registeredServices.put( serviceInfo.getName(), service );

      }

    }

    connectorServices.setServiceInformation( serviceInformation );
    // convertToString returns null if marshalling fails, and the request is still recorded in that
    // case.
    String retVal = convertToString( connectorServices );
    this.controller.getServiceDirectoryMonitor().recordRequest();
    return retVal;
  }

  public void addFuture( final String serverHost,
                          final SDSStatus status,
                          final boolean tls,
                          final String path,
                          final ServiceEndpointVersionInfo serviceInfo,
                          final VersionsType serviceVersions ) {
    if( status.isFuture() ) {
      // The future version is the current major plus ten, with minor and patch set to zero; for
      // example, major 7 gives 17.0.0. Its namespace is looked up for that version.
      final Version serviceVersion = new Version( serviceInfo.getVersion().getMajor() + 10, 0, 0 );
      // .invalid is a reserved top-level domain that never resolves, so this endpoint is listed
      // but unreachable.
      addVersion( serverHost + ".invalid", serviceVersions, serviceVersion, serviceInfo.getTargetNamespace( serviceVersion ), serviceInfo.getAbstract(), path, tls);
    }
  }

  public void addCurrent( final String serverHost,
                           final SDSStatus status,
                           final boolean tls,
                           final String path,
                           final ServiceEndpointVersionInfo serviceInfo,
                           final VersionsType serviceVersions ) {
    if( status.isCurrent() ) {
      // The current version keeps the service's own version and namespace. Its host comes from
      // status.changeHost rather than from the raw server host.
      addVersion( status.changeHost( serverHost, path ), serviceVersions, serviceInfo.getVersion(), serviceInfo.getTargetNamespace(), serviceInfo.getAbstract(), path, tls);
    }
  }

  public void addDeprecated( final String serverHost,
                              final SDSStatus status,
                              final boolean tls,
                              final String path,
                              final ServiceEndpointVersionInfo serviceInfo,
                              final VersionsType serviceVersions ) {
    if( status.isDeprecated() ) {
      // The deprecated version is always 0.5.0, with the namespace for that version and an
      // unreachable .invalid host.
      final Version serviceVersionDeprecated = new Version( 0, 5, 0 );
      addVersion( serverHost + ".invalid", serviceVersions, serviceVersionDeprecated, serviceInfo.getTargetNamespace( serviceVersionDeprecated ), serviceInfo.getAbstract(), path, tls);
    }
  }

  private void addVersion( String serverHost, final VersionsType serviceVersions, final Version serviceVersion, final String targetNamespace, final String desc, final String path, final boolean tls) {
    final VersionType serviceVersionCurrent = new VersionType();
    serviceVersionCurrent.setAbstract( desc );
    serviceVersionCurrent.setVersion( serviceVersion.toString() );
    serviceVersionCurrent.setTargetNamespace( targetNamespace );
    if( !tls ) {
      int port = controller.getConfiguration().getConnectorConfig().getHttpPort();
      EndpointType endpoint = new EndpointType();
      endpoint.setLocation( "http://" + serverHost + ":" + port + "/" + path );
      serviceVersionCurrent.setEndpoint( endpoint );
    }
    int port = controller.getConfiguration().getConnectorConfig().getPort();
    EndpointType endpointTLS = new EndpointType();
    endpointTLS.setLocation( "https://" + serverHost + ":" + port + "/" + path );
    serviceVersionCurrent.setEndpointTLS( endpointTLS );
    serviceVersions.getVersion().add( serviceVersionCurrent );
  }

  /**
   * Creates a new JAXBContext on every call and writes UTF-8 XML into a string. On a JAXBException
   * it logs the error and returns null instead of throwing.
   */
  private String convertToString( ConnectorServices connectorServices ) {
    Marshaller jaxbMarshaller = null;
    JAXBContext jaxbContext = null;
    StringWriter writer = null;
    try {
      jaxbContext = JAXBContext.newInstance( ConnectorServices.class );
      writer = new StringWriter();
      jaxbMarshaller = jaxbContext.createMarshaller();
      jaxbMarshaller.setProperty( Marshaller.JAXB_ENCODING, "UTF-8" );
      jaxbMarshaller.marshal( connectorServices, writer );
      return writer.toString();
    } catch( JAXBException e ) {
      LOG.error( "Message", e );
    }
    return null;
  }

  public ServletContextHandler createRestHandler() {

    final ServletContextHandler context = new ServletContextHandler( ServletContextHandler.SESSIONS );
    context.setContextPath( "/" );

    // Registers this instance rather than the class, so Jersey uses the object holding the
    // registry and controller instead of creating its own.
    final ResourceConfig resourceConfig = new ResourceConfig().register( this );

    final ServletHolder servletHolder = new ServletHolder( new ServletContainer( resourceConfig ) );
    // Init order 0 makes Jetty start the servlet together with the context instead of on the first
    // request.
    servletHolder.setInitOrder( 0 );
    servletHolder.setInitParameter( "jersey.config.server.provider.packages", "org.codehaus.jackson.jaxrs;com.fasterxml.jackson.jaxrs.json" );
    context.addServlet( servletHolder, "/*" );
    return context;
  }
}
