/*
 * Creates, stops and restarts the connector's servers around a single PuppetryController.
 * startServices builds a fresh controller. It starts the HTTP server controller when the
 * configuration has the connector on, registers that controller for flag changes, always starts a
 * REST server on the fixed host and port, and then starts the service directory servers. services
 * holds the HTTP and REST servers and sdServices the SDS servers; stopAll stops both lists and the
 * controller's mail servers. start() restarts everything after a delay on a new thread, and
 * onConnectorStarted restarts only the SDS servers around a connector start.
 */
package de.prinotor.puppetry;

import de.prinotor.puppetry.controller.ConfigBackupManager;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.sds.ConnectorServiceDirectoryHandler;
import de.prinotor.puppetry.sds.SdsJettyServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServicesManager implements ConfigBackupManager {

	private static final Logger logger = LoggerFactory.getLogger(ServicesManager.class);

	/**
	 * Used only for the REST server's URL.
	 */
	private final String host;
	private final int port;
	private final PuppetryInfo info;

	private List<ServiceLifecycle> services;
	private List<ServiceLifecycle> sdServices;

	private PuppetryController controller;

	public ServicesManager(String host, int port, PuppetryInfo info) {
		this.host = host;
		this.port = port;
		this.info = info;
	}

	@Override
	public void start() {
		// Restart the services in a separate thread after a short delay.
		new Thread(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				logger.debug("Ignore error: ", ex);
			}
			restartServices();
		}).start();
	}

	/**
	 * Errors from startServices are only logged, so after a failed restart the services can stay
	 * down.
	 */
	private void restartServices() {
		stopAll();
		try {
			startServices();
		} catch (Exception ex) {
			logger.error("Error restarting the servcies", ex);
		}
	}

	public void stopAll() {
		stopServices();
		stopSdServices();
		// Die Mailserver gehören zum Controller; sie laufen nur, solange er online ist.
		if (controller != null && controller.getConnectorState().getMailServers() != null) {
			controller.getConnectorState().getMailServers().stopAll();
		}
	}

	public PuppetryController getController() {
		return controller;
	}

	/**
	 * The SDS servers are stopped before the HTTP start. The finally block restarts them and takes
	 * over the controller even if that start throws, and the exception still reaches
	 * onStateChanged.
	 */
	void onConnectorStarted(HttpServerController httpController) {
		stopSdServices();

		try {
			httpController.start();
		} finally {
			this.controller = httpController.getController();

			ConnectorServiceDirectoryHandler sdsHandler = httpController.getSdsHandler();
			startSdsServices(controller, sdsHandler);
		}
	}

	private void stopServices() {
		if (services != null) {
			for (ServiceLifecycle service : services) {
				// Null entries are skipped, and each stop failure is only logged so the remaining
				// services still get stopped.
				if (service != null) {
					try {
						service.stop();
					} catch (Exception ex) {
						logger.error("Error stopping services", ex);
					}
				}
			}
		}
	}

	private void stopSdServices() {
		if (sdServices != null) {
			for (ServiceLifecycle sds : sdServices) {
				if (sds != null) {
					try {
						sds.stop();
					} catch (Exception ex) {
						logger.error("Error stopping sdservices", ex);
					}
				}
			}
		}
	}

	void startServices() {
		try {
			// Replaces both lists without stopping what they held, so the previous servers must be
			// stopped first, as restartServices does.
			this.services = new ArrayList<>();

			// Ablage für SDS-Services.
			// Dienste werden erst am Ende des Starvorganges gestartet.
			this.sdServices = null;

			this.controller = new PuppetryController(info, this);
			try {
				// A ConfigurationException while clearing inserted cards is logged and startup
				// continues.
				this.controller.getCardManager().removeInsertedCards();
			} catch (ConfigurationException e) {
				logger.error("Fehler beim initialen Löschen der gesteckten Karten", e);
			}
			ConnectorServiceDirectoryHandler sdsHandler = new ConnectorServiceDirectoryHandler(this.controller);

			HttpServerController httpController = new HttpServerController(controller, sdsHandler, this);
			{
				this.services.add(httpController);

				if (this.controller.getConfiguration().getConnectorConfig().isOn()) {
					URL url = null;
					Optional<URL> httpUrl = Optional.empty();
					try {
						url = httpController.getServiceUrl();
						httpUrl = httpController.getHttpUrl();

						httpController.start();
					} catch (Exception ex) {
						String msg;
						if (url != null) {
							msg = "Validate that you can use the binding [" + url
									+ httpUrl.map((t) -> " and " + t).orElse("") + "]!";
						} else {
							msg = "Service URLs could not be determined!";
						}
						logger.warn("Connector Servcies could not be started! {}", msg, ex);
					}

				}
			}

			// Registriere den HttpServerController als Listener beim Controller.
			{
				// Registered even when the connector was off or failed to start, so a later flag
				// change can still switch it on.
				this.controller.addFlagListener(httpController);
			}

			// Der REST Service wird unabhängig vom ConnectorStart
			// in jedem Fall gestartet
			{
				RestServer restServer = new RestServer(this.controller, this,
						new URL("http://" + this.host + ":" + this.port));
				this.services.add(restServer);
				restServer.start();
			}

			// Die SDS wird ebenfalls in jedem Fall gestartet.
			startSdsServices(this.controller, sdsHandler);
		} catch (Throwable ex) {
			// Checked exceptions, including a MalformedURLException from the REST URL, leave
			// unchecked.
			throw (RuntimeException) rethrow(ex);
		}
	}

	/**
	 * The HTTPS SDS runs on 443 unless the connector port is 443. The HTTP SDS runs on 80 when the
	 * SDS is open and the connector's HTTP listener is off or uses another port. For example,
	 * service open with HTTP port 80 means no HTTP SDS.
	 */
	private void startSdsServices(PuppetryController controller, ConnectorServiceDirectoryHandler sdsHandler) {
		this.sdServices = new ArrayList<>();
		Connector connector = controller.getConnectorManager().getConnector();
		boolean httpsService = connector.isServiceOpen();
		boolean httpService = connector.isSDSOpen();

		if (connector.getPort() != 443) {
			startSdsEndpoint(controller, sdsHandler, connector.getHost(), true);
		}

		if (httpService && (!httpsService || connector.getHttpPort() != 80)) {
			startSdsEndpoint(controller, sdsHandler, connector.getHost(), false);
		}
	}

	private void startSdsEndpoint(PuppetryController controller, ConnectorServiceDirectoryHandler sdsHandler,
			String host, boolean ssl) {
		String protocol = ssl ? "https" : "http";
		int port = ssl ? 443 : 80;
		try {
			URL url = new URL(protocol + "://" + host + ":" + port);
			SdsJettyServer sdsServer = new SdsJettyServer(controller, sdsHandler, url);
			// Added before start, so a server whose start failed is still in the list that
			// stopSdServices walks; start failures are only logged.
			this.sdServices.add(sdsServer);
			sdsServer.start();
		} catch (Exception ex) {
			logger.warn("Could not start SDS on [{}:{}].", host, port, ex);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Never returns; the RuntimeException return type only lets callers write throw before the
		// call.
		throw (T) thrown;
	}
}
