/*
 * Runs an embedded Jetty server that serves a Jersey REST API, static web and Swagger UI
 * resources, and a generated OpenAPI description under the /KoPS2.1 path. start builds the
 * handlers, binds a Server to the base URL's host and port and starts it; stop shuts it down with
 * a two-second timeout and drops it. A rewrite handler in front of all contexts redirects the bare
 * root to the web UI. The REST endpoints share the controller and backup manager passed to the
 * constructor, and the two flags reject a start or stop while either is still running.
 */
package de.prinotor.puppetry;

import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;

import de.prinotor.puppetry.controller.ConfigBackupManager;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.rest.AMTSCardEndpoint;
import de.prinotor.puppetry.rest.BackupEndpoint;
import de.prinotor.puppetry.rest.ClientConfigEndpoint;
import de.prinotor.puppetry.rest.ClientSystemConfigEndpoint;
import de.prinotor.puppetry.rest.ConnectorConfigEndpoint;
import de.prinotor.puppetry.rest.HealthCardConfigEndpoint;
import de.prinotor.puppetry.rest.InsuredCardConfigEndpoint;
import de.prinotor.puppetry.rest.LicenceEndpoint;
import de.prinotor.puppetry.rest.LogEndpoint;
import de.prinotor.puppetry.rest.NFDCardEndpoint;
import de.prinotor.puppetry.rest.ProfileEndpoint;
import de.prinotor.puppetry.rest.RuntimeEndpoint;
import de.prinotor.puppetry.rest.ServiceHookConfigEndpoint;
import de.prinotor.puppetry.rest.SystemEndpoint;
import de.prinotor.puppetry.rest.TerminalConfigEndpoint;
import de.prinotor.puppetry.rest.TestCaseEndpoint;

import io.swagger.v3.core.converter.ModelConverters;
import io.swagger.v3.core.jackson.ModelResolver;
import io.swagger.v3.core.util.Json;
import io.swagger.v3.jaxrs2.integration.resources.OpenApiResource;
import io.swagger.v3.oas.integration.SwaggerConfiguration;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.eclipse.jetty.rewrite.handler.RedirectPatternRule;
import org.eclipse.jetty.rewrite.handler.RewriteHandler;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestServer implements ServiceLifecycle {

  private static final Logger logger = LoggerFactory.getLogger(RestServer.class);

  static {
    // Jersey's JSON reads the JAXB annotations after Jackson's; the OpenAPI schemas name the fields alike.
    ModelConverters.getInstance().addConverter(new ModelResolver(Json.mapper().copy()
      .registerModule(new JaxbAnnotationModule().setPriority(JaxbAnnotationModule.Priority.SECONDARY))));
  }

  /**
   * Shared by every endpoint except the licence endpoint; the backup endpoint also receives the
   * manager.
   */
  private final PuppetryController backend;
  private final ConfigBackupManager manager;
  /**
   * Only its host and port are used, to bind the listener; its path is ignored.
   */
  private final URL baseUrl;
  private Server server;

  /**
   * True only for the duration of start or stop, so a start or stop issued while either is running
   * fails with IllegalStateException.
   */
  private boolean starting;
  private boolean stopping;

  public RestServer(PuppetryController backend, ConfigBackupManager manager, URL baseUrl) {
    this.backend = backend;
    this.manager = manager;
    this.baseUrl = baseUrl;
  }

  @Override
  @SneakyThrows
  public void start() {
    if (starting || stopping) {
      if (starting) {
        throw new IllegalStateException("The server is still booting. Please wait till the booting is completed.");
      } else {
        throw new IllegalStateException("The server is still shutting down. Please wait till it is shut down completely.");
      }
    } else {
      try {
        starting = true;
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        List<Handler> handlers = new ArrayList<>();
        addHandlers(handlers);
        contexts.setHandlers(handlers.toArray(new Handler[handlers.size()]));

        // For a base URL with no explicit port, getPort returns -1, which InetSocketAddress
        // rejects as out of range.
        server = new Server(new InetSocketAddress(baseUrl.getHost(), baseUrl.getPort()));
        attachHandlers(server, contexts);
        try {
          server.start();
        } catch (Exception e) {
          // Logged here, then rethrown unchanged; SneakyThrows lets the checked exception escape
          // without a throws clause.
          logger.error("Error starting the services.", e);
          throw e;
        }
      } finally {
        // Reset even on failure, so a later start can still be attempted.
        starting = false;
      }
    }
  }

  @Override
  @SneakyThrows
  public void stop() {
    if (starting || stopping) {
      if (starting) {
        throw new IllegalStateException("The server is still booting. Please wait till the booting is completed.");
      } else {
        throw new IllegalStateException("The server is still shutting down. Please wait till it is shut down completely.");
      }
    } else {
      try {
        stopping = true;
        if (server != null) {
          // Allows up to 2000 ms for a graceful shutdown.
          server.setStopTimeout(2000);
          server.stop();
        }
        // Reached only if stop returned normally; if it throws, the field keeps the old server.
        server = null;
      } finally {
        stopping = false;
      }
    }
  }

  protected void attachHandlers(Server server, ContextHandlerCollection contexts) {
    // The rewrite handler wraps the whole context collection, so its redirect is checked before
    // any context is chosen.
    RewriteHandler rewriteHandler = createRewriteHandler("/KoPS2.1/web");
    rewriteHandler.setHandler(contexts);
    server.setHandler(rewriteHandler);
  }

  /**
   * The collection routes each request to the context with the longest matching path, so
   * /KoPS2.1/web and the swagger paths reach their static handlers rather than the REST servlet
   * mounted at /KoPS2.1.
   */
  protected void addHandlers(List<Handler> handlers) {
    handlers.add(createRestHandler());
    handlers.add(createStaticContext("/KoPS2.1/web", "/de/prinotor/puppetry/web"));
    handlers.add(createStaticContext("/KoPS2.1/swagger", "/de/prinotor/puppetry/swagger"));
    handlers.add(createStaticContext("/KoPS2.1/swagger/ui", "/META-INF/resources/webjars/swagger-ui"));
  }

  protected static RewriteHandler createRewriteHandler(String location) {
    RewriteHandler rewriteHandler = new RewriteHandler();
    // Only the request URI is rewritten, path info is left as it was, and the pre-rewrite path is
    // kept in the requestedPath request attribute.
    rewriteHandler.setRewriteRequestURI(true);
    rewriteHandler.setRewritePathInfo(false);
    rewriteHandler.setOriginalPathAttribute("requestedPath");
    RedirectPatternRule rule = new RedirectPatternRule();
    // In servlet path syntax the empty pattern matches only the root path /, so only a bare host
    // request is redirected to the location.
    rule.setPattern("");
    rule.setLocation(location);
    rewriteHandler.addRule(rule);
    return rewriteHandler;
  }

  protected static ContextHandler createStaticContext(String contextPath, String basePath) {
    ContextHandler context = new ContextHandler();
    context.setContextPath(contextPath);
    ResourceHandler resourceHandler = new ResourceHandler();
    // Files come from the classpath location named by basePath; the first flag enables resource
    // caching and the second skips checking parent class loaders.
    resourceHandler.setBaseResource(Resource.newClassPathResource(basePath, true, false));
    context.setHandler(resourceHandler);
    return context;
  }

  protected ServletContextHandler createRestHandler() {
    ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
    handler.setContextPath(getContextPath());
    // Endpoints are registered as ready instances, so each acts as a singleton sharing the
    // constructor's backend.
    ResourceConfig config = new ResourceConfig()
      .register(new AMTSCardEndpoint(backend))
      .register(new BackupEndpoint(manager, backend))
      .register(new ClientConfigEndpoint(backend))
      .register(new ClientSystemConfigEndpoint(backend))
      .register(new ConnectorConfigEndpoint(backend))
      .register(new HealthCardConfigEndpoint(backend))
      .register(new InsuredCardConfigEndpoint(backend))
      .register(new LicenceEndpoint())
      .register(new LogEndpoint(backend))
      .register(new NFDCardEndpoint(backend))
      .register(new ProfileEndpoint(backend))
      .register(new RuntimeEndpoint(backend))
      .register(new ServiceHookConfigEndpoint(backend))
      .register(new SystemEndpoint(backend))
      .register(new TerminalConfigEndpoint(backend))
      .register(new TestCaseEndpoint(backend))
      .register(MultiPartFeature.class)
      .register(createOpenApiResource());
    ServletContainer container = new ServletContainer(config);
    ServletHolder holder = new ServletHolder(container);
    // Init order 0 makes Jetty create the Jersey servlet when the context starts rather than on
    // the first request.
    holder.setInitOrder(0);
    // Jersey scans these packages for JSON providers and also loads MultiPartFeature by class
    // name, besides its registration above.
    holder.setInitParameter("jersey.config.server.provider.packages", "org.codehaus.jackson.jaxrs;com.fasterxml.jackson.jaxrs.json");
    holder.setInitParameter("jersey.config.server.provider.classnames", MultiPartFeature.class.getName());
    handler.addServlet(holder, "/*");
    return handler;
  }

  private OpenApiResource createOpenApiResource() {
    OpenAPI oas = new OpenAPI();
    Info info = new Info()
      .title("KoPS2.1 Restinterface")
      .description("Das Rest-Interface mit den KoPS gesteuert werden kann")
      .contact(new Contact()
        .email("contact@vendor.example"));
    // The relative server URL makes the generated document point at the REST context path on
    // whatever host serves it.
    oas.addServersItem(new io.swagger.v3.oas.models.servers.Server().url("/KoPS2.1/").description("Host"));
    oas.info(info);

    // OpenAPI annotations are read only from classes in the rest package, and the output is
    // pretty-printed.
    SwaggerConfiguration oasConfig = new SwaggerConfiguration()
      .openAPI(oas)
      .prettyPrint(true)
      .resourcePackages(Stream.of("de.prinotor.puppetry.rest").collect(Collectors.toSet()));

    OpenApiResource openApiResource = new OpenApiResource();
    openApiResource.setOpenApiConfiguration(oasConfig);

    return openApiResource;
  }

  protected String getContextPath() {
    return "/KoPS2.1";
  }
}
