/*
 * Builds and holds the simulator's shared objects. The constructor loads the configuration through
 * the ConfigHolder singleton, keeps its merged configuration and runtime state, and creates each
 * manager once, passing it the runtime, the configuration or the controller itself. Callers then
 * reach the same instances through the getters, and several getters are only other names for one
 * field. Flag listeners registered here are called by fireFlagListeners from within the package.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.controller.config.MergedPuppetryConfig;
import de.prinotor.puppetry.controller.encryption.SimulatedDocumentCrypto;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Zentrale des Simulators: hält Konfiguration, Laufzeitzustand und die Manager, die Dienste,
 * REST-Schnittstelle und Testfälle verwenden.
 */
public class PuppetryController {

    private final PuppetryInfo info;
    private final MergedPuppetryConfig config;
    private final RuntimeConnector runtime;
    private final CallHistory callHistory;
    private final ConnectorSslFactory securityConfig;
    private final CertificateProvider certificateProvider;
    private final SimulatedDocumentCrypto encryptionHandler;
    private final CardManager cardManager;
    private final ConnectorState connectorState;
    private final EventManager eventManager;
    private final CallPublisher callPublisher;
    private final SecurityModuleConfig securityModuleConfig;
    private final UserProfileHolder userProfileHolder;
    private final OcspResponder ocspResponder;
    /**
     * CopyOnWriteArrayList lets listeners be added while fireFlagListeners is iterating; a firing
     * walks the list as it stood when the firing began.
     */
    private final List<FlagListener> flagListeners = new CopyOnWriteArrayList<>();

    public PuppetryController(PuppetryInfo info, ConfigBackupManager backupManager) throws ConfigurationException, IOException {
        this.info = info;
        // load must run before the two reads below, because config and runtime are taken from the
        // holder.
        ConfigHolder holder = ConfigHolder.getInstance();
        holder.load();
        this.config = holder.getConfig();
        this.runtime = holder.getRuntimeConnector();
        // CallHistory is created before ConnectorSslFactory because the factory takes it as an
        // argument.
        this.callHistory = new CallHistory(runtime);
        this.securityConfig = new ConnectorSslFactory(runtime, callHistory);
        // A manager that receives this sees the controller before the later fields are assigned,
        // so during its construction only getters for fields set above its own line give a value.
        // For example, getCardManager still returns null while CertificateProvider is being built.
        this.certificateProvider = new CertificateProvider(this);
        this.encryptionHandler = new SimulatedDocumentCrypto(runtime);
        this.cardManager = new CardManager(this);
        this.eventManager = new EventManager(this);
        this.callPublisher = new CallPublisher(this);
        this.securityModuleConfig = new SecurityModuleConfig();
        this.userProfileHolder = new UserProfileHolder();
        // Placed after certificateProvider, which it takes as an argument.
        this.ocspResponder = new OcspResponder(config, certificateProvider);
        // ConnectorState is built last, so every other manager is already reachable through the
        // controller when it is created.
        this.connectorState = new ConnectorState(this);
        // Mail servers start only after all fields are set; an exception from this call aborts the
        // constructor and no controller is returned.
        connectorState.startMailServers();
    }

    public void addFlagListener(FlagListener listener) {
        flagListeners.add(listener);
    }

    /**
     * Listeners run on the calling thread in registration order. An exception from one of them
     * stops the loop, so the later listeners miss that change.
     */
    void fireFlagListeners(boolean on) {
        flagListeners.forEach(listener -> listener.onStateChanged(on));
    }

    public PuppetryInfo getInfo() {
        return info;
    }

    /**
     * Returns the same object as getConfig.
     */
    public MergedPuppetryConfig getConfiguration() {
        return config;
    }

    public MergedPuppetryConfig getConfig() {
        return config;
    }

    /**
     * getRuntime, getRuntimeState, getRuntimeConnector, getCardRegistry and getClientManager all
     * return this one RuntimeConnector.
     */
    public RuntimeConnector getRuntime() {
        return runtime;
    }

    public RuntimeConnector getRuntimeState() {
        return runtime;
    }

    public RuntimeConnector getRuntimeConnector() {
        return runtime;
    }

    public RuntimeConnector getCardRegistry() {
        return runtime;
    }

    public RuntimeConnector getClientManager() {
        return runtime;
    }

    /**
     * getCallRegister and getServiceDirectoryMonitor return this same CallHistory.
     */
    public CallHistory getCallHistory() {
        return callHistory;
    }

    public CallHistory getCallRegister() {
        return callHistory;
    }

    public CallHistory getServiceDirectoryMonitor() {
        return callHistory;
    }

    /**
     * The three security getters share one ConnectorSslFactory, which is a different object from
     * the SecurityModuleConfig returned by getSecurityModuleConfig.
     */
    public ConnectorSslFactory getSecurityConfig() {
        return securityConfig;
    }

    public ConnectorSslFactory getSecuritySettings() {
        return securityConfig;
    }

    public ConnectorSslFactory getSecurityModule() {
        return securityConfig;
    }

    public SecurityModuleConfig getSecurityModuleConfig() {
        return securityModuleConfig;
    }

    public CertificateProvider getCertificateHandler() {
        return certificateProvider;
    }

    public SimulatedDocumentCrypto getEncryptionHandler() {
        return encryptionHandler;
    }

    /**
     * getTerminalManager returns the same CardManager.
     */
    public CardManager getCardManager() {
        return cardManager;
    }

    public CardManager getTerminalManager() {
        return cardManager;
    }

    /**
     * All five ConnectorState getters return the one instance built last in the constructor.
     */
    public ConnectorState getConnectorManager() {
        return connectorState;
    }

    public ConnectorState getConfigurationController() {
        return connectorState;
    }

    public ConnectorState getConnectorState() {
        return connectorState;
    }

    public ConnectorState getSettings() {
        return connectorState;
    }

    public ConnectorState getStartupHandler() {
        return connectorState;
    }

    /**
     * getEventDispatcher, getEventPublisher and getSubscriptionManager return this same
     * EventManager.
     */
    public EventManager getEventManager() {
        return eventManager;
    }

    public EventManager getEventDispatcher() {
        return eventManager;
    }

    public EventManager getEventPublisher() {
        return eventManager;
    }

    public EventManager getSubscriptionManager() {
        return eventManager;
    }

    public CallPublisher getCallPublisher() {
        return callPublisher;
    }

    public UserProfileHolder getUserProfileHolder() {
        return userProfileHolder;
    }

    public OcspResponder getOcspResponder() {
        return ocspResponder;
    }
}
