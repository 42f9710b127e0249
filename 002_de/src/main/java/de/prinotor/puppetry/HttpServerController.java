/*
 * Builds and runs an embedded Jetty server that hosts the connector's SOAP endpoints, a Jersey
 * servlet for the service directory handler, and a chain of request handlers. start() calls
 * createServer(), starts the result and runs the startup tasks. If any of these steps fails, it
 * stops and drops the half-built server and rethrows. createServer adds a TLS or plain connector
 * on the service URL, chosen by the configured authentication mechanism, and an optional plain
 * HTTP connector. It then publishes every SOAP endpoint on each URL through the JDK HttpServer
 * API, which is routed to Jetty's provider, and wraps the handler tree. The booting and
 * shuttingDown flags reject overlapping start and stop calls, and onStateChanged switches the
 * connector in response to the controller's flag.
 */
package de.prinotor.puppetry;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import de.prinotor.commons.licence.LicenceManager;
import de.prinotor.puppetry.controller.FlagListener;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.security.DheModpProvider;
import de.prinotor.puppetry.domain.ProductInfo;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.sds.ConnectorServiceDirectoryHandler;
import de.prinotor.puppetry.service.AuthSignatureService;
import de.prinotor.puppetry.service.CardService;
import de.prinotor.puppetry.service.CardTerminalService;
import de.prinotor.puppetry.service.CertificateServiceEndpoint;
import de.prinotor.puppetry.service.EncryptionServiceEndpoint;
import de.prinotor.puppetry.service.EventService;
import de.prinotor.puppetry.service.KvkServiceEndpoint;
import de.prinotor.puppetry.service.SignatureServiceEndpoint;
import de.prinotor.puppetry.service.VSDServiceEndpoint;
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

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.xml.ws.Binding;
import javax.xml.ws.Endpoint;
import javax.xml.ws.handler.Handler;

import lombok.SneakyThrows;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.http.spi.DelegatingThreadPool;
import org.eclipse.jetty.http.spi.HttpSpiContextHandler;
import org.eclipse.jetty.http.spi.JettyHttpContext;
import org.eclipse.jetty.http.spi.JettyHttpServerProvider;
import org.eclipse.jetty.security.SecurityHandler;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServerController implements FlagListener, ServiceLifecycle {

	private static final Logger logger = LoggerFactory.getLogger(HttpServerController.class);

	private final PuppetryController controller;

	private final ConnectorServiceDirectoryHandler sdsHandler;
	/**
	 * Optional; when set, onStateChanged passes a connector start to manager.onConnectorStarted,
	 * which restarts the service directory servers around it, instead of calling start directly.
	 */
	private ServicesManager manager;

	/**
	 * Non-null only while a server is running: it is set in start, cleared after a failed start
	 * and after stop, and onStateChanged reads it to tell whether the connector is on.
	 */
	private Server server;
	/**
	 * Set for the duration of start and stop respectively, so a second call made during either one
	 * throws IllegalStateException instead of acting on a server that is half built or half
	 * stopped.
	 */
	private boolean booting;
	private boolean shuttingDown;

	public HttpServerController(PuppetryController controller, ConnectorServiceDirectoryHandler sdsHandler) {
		this.controller = controller;
		this.sdsHandler = sdsHandler;
		// Done in the constructor so the provider is registered before createSslConnector asks the
		// security config for an SSL context.
		DheModpProvider.registerAt(1);
	}

	/**
	 * Used by ServicesManager, which passes itself so that flag-driven starts go through it.
	 */
	public HttpServerController(PuppetryController controller, ConnectorServiceDirectoryHandler sdsHandler,
			ServicesManager manager) {
		this.controller = controller;
		this.sdsHandler = sdsHandler;
		this.manager = manager;
		DheModpProvider.registerAt(1);
	}

	protected PuppetryController getController() {
		return controller;
	}

	protected ConnectorServiceDirectoryHandler getSdsHandler() {
		return sdsHandler;
	}

	@Override
	@SneakyThrows
	public void start() {
		// Both busy states are checked before anything is touched, so a rejected call leaves the
		// server field and the flags unchanged.
		if (booting || shuttingDown) {
			if (booting)
				throw new IllegalStateException(
						"The server is still booting. Please wait till the booting is completed.");
			else
				throw new IllegalStateException(
						"The server is still shutting down. Please wait till it is shut down completely.");
		}

		try {
			// Set inside the try so the finally block clears it even when createServer throws.
			this.booting = true;

			server = createServer();
			server.start();

			// Runs only after server.start succeeded; an exception here also takes the teardown
			// path below.
			runStartupTasks();
		} catch (Exception ex) {
			logger.error("", ex);
			// Stops whatever was started and clears the field, so onStateChanged treats the
			// connector as off and a later start can build a fresh server.
			if (server != null) {
				server.stop();
				server = null;
			}
			// With @SneakyThrows a checked exception propagates here without being declared.
			throw ex;
		} finally {
			this.booting = false;
		}
	}

	@Override
	@SneakyThrows
	public void stop() {
		if (booting || shuttingDown) {
			if (booting)
				throw new IllegalStateException(
						"The server is still booting. Please wait till the booting is completed.");
			else
				throw new IllegalStateException(
						"The server is still shutting down. Please wait till it is shut down completely.");
		}

		try {
			this.shuttingDown = true;

			if (server != null) {
				// Gives Jetty up to 2000 ms for a graceful stop before connections are cut.
				server.setStopTimeout(2000);
				server.stop();
			}
			// Cleared even when no server existed, so the field is null after every completed
			// stop.
			server = null;
		} finally {
			this.shuttingDown = false;
		}
	}

	/**
	 * Order matters here. Connectors come first. configureHandlers then makes the servlet
	 * collection the base handler and publishes the endpoints. addControllerHandler and
	 * addDefaultHandler each wrap the current handler, so ServiceRequestHandler ends up outermost,
	 * followed by ControllerRequestHandler, the optional BASIC_AUTH security handler, and then the
	 * collection.
	 */
	protected Server createServer() {
		Server server = createPooledServer();

		URL url = getServiceUrl();
		logger.debug("Starting connector in HTTPS mode using service URL [{}].", url);
		// The same mechanism decides the connector type below and whether configureHandlers adds a
		// security handler.
		AuthenticationMechanism authenticationMechasm = controller.getSecurityConfig().getAuthenticationMechanism();
		addConnector(server, url, authenticationMechasm);

		Optional<URL> httpUrl = getHttpUrl();
		if (httpUrl.isPresent()) {
			logger.debug("Starting connector in HTTP mode using service URL [{}].", httpUrl.get());
			// The extra HTTP connector always uses NONE, so it is plain HTTP without TLS or
			// authentication.
			addConnector(server, httpUrl.get(), AuthenticationMechanism.NONE);
		}

		ContextHandlerCollection servletContextHandler = new ContextHandlerCollection();
		servletContextHandler.addHandler(createServletHandler());

		List<HttpContext> contexts = configureHandlers(server, url, httpUrl, authenticationMechasm,
				servletContextHandler);

		// Controller and Request Handler always on last place
		addControllerHandler(server);

		addDefaultHandler(server);

		// Each context was created stopped in createHttpContext and is started here, once the
		// whole handler chain has been assembled.
		for (HttpContext context : contexts) {
			try {
				setContextRunning(context, true);
			} catch (Exception e) {
				logger.error("", e);
				throw rethrow(e);
			}
		}

		// Only the server of the first context is started.
		for (HttpContext context : contexts) {
			// Only the HttpServer behind the first context gets a cached thread pool executor and
			// is started; the break ends the loop after one pass, and an empty list skips it.
			context.getServer().setExecutor(Executors.newCachedThreadPool());
			context.getServer().start();
			break;
		}
		return server;
	}

	/**
	 * NONE gives a plain connector. BASIC_AUTH and WITHOUT_CLIENT_AUTH give TLS without client
	 * certificates, and CLIENT_AUTH gives TLS that requires one. A mechanism not listed here adds
	 * no connector.
	 */
	private void addConnector(Server server, URL url, AuthenticationMechanism authenticationMechasm) {
		switch (authenticationMechasm) {
		case NONE:
			server.addConnector(createPlainConnector(server, url));
			break;
		case BASIC_AUTH:
			ServerConnector sslBasicAuthConnector = createSslConnector(server, url, false);
			server.addConnector(sslBasicAuthConnector);
			break;
		case CLIENT_AUTH:
			ServerConnector sslClientAuthConnector = createSslConnector(server, url, true);
			server.addConnector(sslClientAuthConnector);
			break;
		case WITHOUT_CLIENT_AUTH:
			ServerConnector sslConnector = createSslConnector(server, url, false);
			server.addConnector(sslConnector);
			break;
		}
	}

	private List<HttpContext> configureHandlers(Server server, URL url, Optional<URL> httpUrl,
			AuthenticationMechanism authenticationMechasm, ContextHandlerCollection servletContextHandler) {
		List<HttpContext> contexts = null;

		switch (authenticationMechasm) {
		case NONE:
		case CLIENT_AUTH:
		case WITHOUT_CLIENT_AUTH:
			contexts = createContexts(server, url, httpUrl, servletContextHandler);
			break;
		case BASIC_AUTH:
			contexts = createContexts(server, url, httpUrl, servletContextHandler);
			SecurityHandler securityHandler = createBasicAuthHandler(controller);
			// Must follow createContexts, which installs the servlet collection that this security
			// handler now wraps, so every request passes the Basic Auth check first.
			securityHandler.setHandler(server.getHandler());
			server.setHandler(securityHandler);
			break;
		}
		return contexts;
	}

	private List<HttpContext> createContexts(Server server, URL url, Optional<URL> httpUrl,
			ContextHandlerCollection servletContextHandler) {
		server.setHandler(servletContextHandler);

		List<HttpContext> contexts = new ArrayList<>();
		// Every endpoint is published on the service URL and, when the HTTP URL exists, a second
		// time on it, so each service path is reachable on both ports.
		contexts.addAll(createServiceContexts(server, url));
		if (httpUrl.isPresent()) {
			contexts.addAll(createServiceContexts(server, httpUrl.get()));
		}
		return contexts;
	}

	/**
	 * A fixed pool of 10 threads is handed to Jetty through DelegatingThreadPool, so all
	 * connectors and request handling of this server share those 10 threads.
	 */
	protected Server createPooledServer() {
		// Only fixed threads.
		ExecutorService executorService = Executors.newFixedThreadPool(10);
		DelegatingThreadPool connectorThreadPool = new DelegatingThreadPool(executorService);

		Server server = new Server(connectorThreadPool);
		server.addBean(new ScheduledExecutorScheduler());
		server.setDumpAfterStart(false);
		server.setDumpBeforeStop(false);
		// Stops the server from a JVM shutdown hook if it is still running when the process exits.
		server.setStopAtShutdown(true);
		return server;
	}

	public URL getServiceUrl() {
		try {
			Connector connector = controller.getConnectorManager().getConnector();
			return new URL("http" + "://" + connector.getHost() + ":" + connector.getPort());
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	public Optional<URL> getHttpUrl() {
		try {
			Connector connector = controller.getConnectorManager().getConnector();
			// Empty when the connector's service is not open. createServer then adds no HTTP
			// connector, and createContexts publishes each endpoint only once.
			if (!connector.isServiceOpen()) {
				return Optional.empty();
			}
			return Optional.of(new URL("http" + "://" + connector.getHost() + ":" + connector.getHttpPort()));
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Wraps the current handler, so it has to run after configureHandlers and before
	 * addDefaultHandler for the chain order described above.
	 */
	protected void addControllerHandler(Server server) {
		ControllerRequestHandler controllerHandler = new ControllerRequestHandler(controller);
		controllerHandler.setHandler(server.getHandler());
		server.setHandler(controllerHandler);
	}

	protected void addDefaultHandler(Server server) {
		ServiceRequestHandler serviceRequest = new ServiceRequestHandler();
		serviceRequest.setHandler(server.getHandler());
		server.setHandler(serviceRequest);
	}

	protected ServerConnector createPlainConnector(Server server, URL url) {
		ServerConnector connector = new ServerConnector(server,
				new ConnectionFactory[] { new HttpConnectionFactory(createHttpConfiguration()) });
		connector.setHost(url.getHost());
		connector.setPort(url.getPort());
		// Idle connections are closed after 30000 ms; only this plain connector sets a timeout,
		// and the TLS connector keeps Jetty's default.
		connector.setIdleTimeout(30000);
		return connector;
	}

	/**
	 * wantClientAuth sets both need and want, so when it is true the TLS handshake fails if the
	 * client sends no certificate.
	 */
	protected ServerConnector createSslConnector(Server server, URL url, boolean wantClientAuth) {
		SSLContext sslContext = null;
		try {
			sslContext = this.controller.getSecurityConfig().createSslContext();
		} catch (IllegalArgumentException | GeneralSecurityException ex) {
			logger.error("Could not establish a SSL Context", ex);
			throw new IllegalStateException("Could not establish a SSL Context", ex);
		}
		SslContextFactory sslContextFactory = new SslContextFactory();
		sslContextFactory.setSslContext(sslContext);
		// Turns off host name checking of the peer certificate.
		sslContextFactory.setEndpointIdentificationAlgorithm(null);
		sslContextFactory.setNeedClientAuth(wantClientAuth);
		sslContextFactory.setWantClientAuth(wantClientAuth);
		// Only TLS 1.2 is enabled; clients offering other versions cannot connect.
		sslContextFactory.setIncludeProtocols(new String[] { "TLSv1.2" });
		// Only suites from this list are offered, and Jetty further removes any that also match
		// the exclusion list.
		sslContextFactory.setIncludeCipherSuites(new String[] {
				"TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
				"TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384",
				"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
				"TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
				"TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
				"TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
				"TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
				"TLS_DHE_RSA_WITH_AES_128_CBC_SHA" });
		sslContextFactory.setExcludeCipherSuites(new String[] { "\"^.*_(MD5|SHA1)$\"" });
		// The SSL factory hands decrypted traffic to the next protocol, HTTP/1.1, so the HTTP
		// factory must follow it in the array.
		SslConnectionFactory sslConnectionFactory = new SslConnectionFactory(sslContextFactory,
				HttpVersion.HTTP_1_1.asString());
		HttpConnectionFactory httpConnectionFactory = createHttpConnectionFactory(wantClientAuth);
		ServerConnector sslConnector = new ServerConnector(server,
				new ConnectionFactory[] { sslConnectionFactory, httpConnectionFactory });
		sslConnector.setHost(url.getHost());
		sslConnector.setPort(url.getPort());
		return sslConnector;
	}

	private HttpConnectionFactory createHttpConnectionFactory(boolean wantClientAuth) {
		Connector connector = controller.getConnectorManager().getConnector();
		HttpConfiguration httpConfig = createHttpConfiguration();
		httpConfig.setSecureScheme("https");
		// Marks requests that arrive over TLS as secure on the main service port.
		httpConfig.setSecurePort(connector.getPort());
		// ClientAuthCustomizer is used when client certificates are required; otherwise
		// SecureRequestCustomizer adds the TLS request attributes.
		httpConfig.addCustomizer(wantClientAuth ? new ClientAuthCustomizer(controller.getSecurityConfig())
				: new SecureRequestCustomizer());
		return new HttpConnectionFactory(httpConfig);
	}

	private HttpConfiguration createHttpConfiguration() {
		HttpConfiguration httpConfig = new HttpConfiguration();
		// 0x8000 is 32768 bytes of output buffer, and each header limit is 0x2000, or 8192 bytes;
		// Jetty rejects requests whose headers exceed it.
		httpConfig.setOutputBufferSize(0x8000);
		httpConfig.setRequestHeaderSize(0x2000);
		httpConfig.setResponseHeaderSize(0x2000);
		httpConfig.setSendServerVersion(true);
		httpConfig.setSendDateHeader(false);
		return httpConfig;
	}

	protected SecurityHandler createBasicAuthHandler(PuppetryController controller) {
		// Realm name BasicAuth; credentials are checked by the login service against the
		// controller.
		BasicAuthLoginService authService = new BasicAuthLoginService("BasicAuth", controller);
		return new BasicAuthSecurityHandler(authService);
	}

	/**
	 * Must run before any publishEndpoint call. The static server and the system property make
	 * HttpServer.create return a Jetty-backed server attached to this Server instead of the JDK
	 * default.
	 */
	protected List<HttpContext> createServiceContexts(Server server, URL url) {
		JettyHttpServerProvider.setServer(server);
		System.setProperty("com.sun.net.httpserver.HttpServerProvider", JettyHttpServerProvider.class.getName());
		// Turns off the JAX-WS status page for the published endpoints.
		System.setProperty("com.sun.xml.ws.transport.http.HttpAdapter.publishStatusPage", "false");

		// Cleared on every call, so when it runs a second time for the HTTP URL, the directory
		// holds the entries registered during that pass.
		sdsHandler.clearServiceInformations();
		List<HttpContext> contexts = new ArrayList<>();

		String cardServiceSchema = "/conn/CardService_SOAP.xsd";
		String eventServiceSchema = "/conn/EventService_SOAP.xsd";
		String cardTerminalServiceSchema = "/conn/CardTerminalService_SOAP.xsd";
		String certificateServiceSchema = "/conn/CertificateService_SOAP.xsd";
		String encryptionServiceSchema = "/conn/EncryptionService_SOAP.xsd";
		String signatureServiceSchema = "/conn/SignatureService_SOAP.xsd";
		String fdmServiceSchema = "/conn/nfds/NFDService_SOAP.xsd";
		String dpeServiceSchema = "/conn/nfds/DPEService_SOAP.xsd";
		String vsdServiceSchema = "/conn/vsds/VSDService_SOAP.xsd";
		String kvkServiceSchema = "/conn/vsds/KvkService_SOAP.xsd";
		String amtsServiceSchema = "/conn/amtss/AMTSService_SOAP.xsd";

		// Three card service versions share one schema and differ by path: cardservice is 8.1.2,
		// cardservice811 is 8.1.1 and cardservice810 is 8.1.0.
		contexts.add(publishEndpoint(url, "cardservice", new CardService(controller, new Version(8, 1, 2)),
				cardServiceSchema));
		contexts.add(publishEndpoint(url, "cardservice811", new CardService(controller, new Version(8, 1, 1)),
				cardServiceSchema));
		contexts.add(publishEndpoint(url, "cardservice810", new CardService(controller, new Version(8, 1, 0)),
				cardServiceSchema));
		contexts.add(publishEndpoint(url, "eventservice", new EventService(controller), eventServiceSchema));
		contexts.add(publishEndpoint(url, "cardterminalservice", new CardTerminalService(controller),
				cardTerminalServiceSchema));
		contexts.add(publishEndpoint(url, "certificateservice", new CertificateServiceEndpoint(controller),
				certificateServiceSchema));
		contexts.add(publishEndpoint(url, "encryptionservice", new EncryptionServiceEndpoint(controller),
				encryptionServiceSchema));
		contexts.add(publishEndpoint(url, "signatureservice", new SignatureServiceEndpoint(controller),
				signatureServiceSchema));

		contexts.add(publishEndpoint(url, "vsdservice", new VSDServiceEndpoint(controller), vsdServiceSchema));

		contexts.add(publishEndpoint(url, "kvkservice", new KvkServiceEndpoint(controller), kvkServiceSchema));

		contexts.add(publishEndpoint(url, "nfdmservice", new NfdmServiceEndpoint(controller), fdmServiceSchema));

		contexts.add(publishEndpoint(url, "dpeservice", new DpeServiceEndpoint(controller), dpeServiceSchema));

		contexts.add(publishEndpoint(url, "amtsservice", new AmtsServiceEndpoint(controller), amtsServiceSchema));

		// Reuses the signature service schema for validation.
		contexts.add(publishEndpoint(url, "authsignatureservice", new AuthSignatureService(controller),
				signatureServiceSchema));

		return contexts;
	}

	/**
	 * Sets up the handler chain with schema validation first, when it applies, and
	 * ControllerSoapHandler last, then publishes the endpoint on a stopped context. The error is
	 * rethrown unchecked.
	 */
	private HttpContext publishEndpoint(URL url, String serviceName, Object implementor, String schemaPath) {
		try {
			Endpoint publish = Endpoint.create(implementor);
			Binding binding = publish.getBinding();
			List<Handler> chain = binding.getHandlerChain();
			// A schema missing from the classpath is only logged, and the endpoint is published
			// without validation.
			URL resource = getClass().getResource(schemaPath);
			if (resource != null) {
				// Validation is skipped when the licence grants the NO_SOAP_SCHEMA_VAL feature;
				// otherwise syntax failures are reported as E4000_SYNTAX.
				if (!LicenceManager.getInstance().hasFeature2("de.prinotor.kops",
						ProductInfo.Features.NO_SOAP_SCHEMA_VAL.code())) {
					chain.add(new SchemaValidationHandler(resource, ConError.E4000_SYNTAX));
				}
			} else {
				logger.error("Unable to resolve requested resource {}. Schema validation will be skipped", schemaPath);
			}
			chain.add(new ControllerSoapHandler(controller));
			// getHandlerChain returns a copy, so the changed list has to be set back to take
			// effect.
			binding.setHandlerChain(chain);

			HttpContext context = createHttpContext(new URL(url, serviceName).toExternalForm().replace("https", "http"));
			publish.publish(context);
			// Only implementors that carry version information are listed in the service
			// directory.
			if (implementor instanceof ServiceEndpointVersionInfo) {
				sdsHandler.addServiceInformation(serviceName, (ServiceEndpointVersionInfo) implementor);
			}
			return context;
		} catch (Throwable ex) {
			throw (RuntimeException) rethrow(ex);
		}
	}

	/**
	 * Parses the URL, creates an HttpServer through the provider set in createServiceContexts, and
	 * opens a context at the URL's path. The context is stopped right away so it serves nothing
	 * until createServer starts it.
	 */
	public HttpContext createHttpContext(String spec) {
		try {
			URL url = new URL(spec);
			int port = url.getPort();
			if (port == -1) {
				// A URL with no explicit port uses the scheme default, which is 80 for http.
				port = url.getDefaultPort();
			}
			InetSocketAddress inetSocketAddress = new InetSocketAddress(url.getHost(), port);
			if (logger.isDebugEnabled()) {
				logger.debug("Creating new HTTP Server at " + inetSocketAddress);
			}
			// A backlog of 0 lets the server use its default queue length.
			HttpServer httpServer = HttpServer.create(inetSocketAddress, 0);
			URI uri = url.toURI();
			String contextPath = uri.getPath();
			if (logger.isDebugEnabled()) {
				logger.debug("Creating HTTP Context at = " + contextPath);
			}
			HttpContext context = httpServer.createContext(contextPath);
			setContextRunning(context, false);
			if (logger.isDebugEnabled()) {
				logger.debug("HTTP server started = " + inetSocketAddress);
			}
			return context;
		} catch (Exception e) {
			logger.error("HTTP server start failed", e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reaches Jetty's context handler through a private method, so the context must be a
	 * JettyHttpContext; any other type makes the lookup or invoke fail, and the error is rethrown
	 * unchecked.
	 */
	private void setContextRunning(HttpContext context, boolean running) {
		try {
			Method startMethod = JettyHttpContext.class.getDeclaredMethod("getJettyContextHandler", (Class[]) null);
			startMethod.setAccessible(true);
			HttpSpiContextHandler contextHandler = (HttpSpiContextHandler) startMethod.invoke(context,
					(Object[]) null);
			if (running) {
				contextHandler.start();
			} else {
				contextHandler.stop();
			}
		} catch (Throwable ex) {
			throw (RuntimeException) rethrow(ex);
		}
	}

	/**
	 * The Jersey container serves the service directory handler under the root path; init order 0
	 * loads the servlet when the context starts instead of on the first request.
	 */
	private ServletContextHandler createServletHandler() {
		ServletContextHandler servletContextHandler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		servletContextHandler.setContextPath("/");

		ResourceConfig resourceConfig = new ResourceConfig();
		resourceConfig.register(this.sdsHandler);
		ServletContainer container = new ServletContainer(resourceConfig);
		ServletHolder servletHolder = new ServletHolder(container);
		servletHolder.setInitOrder(0);
		servletHolder.setInitParameter("jersey.config.server.provider.packages",
				"org.codehaus.jackson.jaxrs;com.fasterxml.jackson.jaxrs.json");

		servletContextHandler.addServlet(servletHolder, "/*");
		return servletContextHandler;
	}

	/**
	 * Hook that subclasses can override; it runs once per successful server start.
	 */
	protected void runStartupTasks() {
		controller.getStartupHandler().onStartup();
	}

	/**
	 * Acts only on a real change: on starts the server only when none is running, and off stops it
	 * only when one exists, so repeated signals are ignored. IllegalStateException is rethrown as
	 * it is; other errors are wrapped in one.
	 */
	@Override
	public void onStateChanged(boolean on) {
		try {
			if (on) {
				if (server == null) {
					logger.debug("Switch the connector on");
					if (this.manager != null)
						manager.onConnectorStarted(this);
					else
						start();
				}
			} else {
				if (server != null) {
					logger.debug("Switch the connector off");
					stop();
				}
			}
		} catch (IllegalStateException ex) {
			logger.error("Could not switch the connector on/off [{}]", on, ex);
			throw ex;
		} catch (Exception ex) {
			logger.error("Could not switch the connector on/off [{}]", on, ex);
			throw new IllegalStateException("Could not switch the connector on/off", ex);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic inference makes T RuntimeException at call sites, so checked exceptions pass the
		// compiler. The method never returns; its return type only lets callers write throw
		// rethrow(e).
		throw (T) thrown;
	}
}
