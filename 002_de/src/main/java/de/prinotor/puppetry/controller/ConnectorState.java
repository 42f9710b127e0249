package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.controller.mail.MailServerController;
import de.prinotor.puppetry.controller.mail.SslSocketFactoryProvider;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;

import java.util.Optional;

import lombok.SneakyThrows;

/**
 * Zustand und Einstellungen des Konnektors (an, online, SDS-Status, Authentisierung); Änderungen
 * werden gespeichert.
 */
public class ConnectorState {

    /**
     * Die Mailserver des zuletzt erzeugten Controllers. Ein neuer Controller (Neustart) hält die
     * seines Vorgängers an, damit kein Port belegt bleibt.
     */
    private static MailServerController mailServers;

    private final PuppetryController controller;

    ConnectorState(PuppetryController controller) {
        this.controller = controller;
    }

    public Connector getConnector() {
        return controller.getRuntime().getConnectorConfig();
    }

    public Connector getConfiguration() {
        return getConnector();
    }

    /**
     * Schaltet den Konnektor an oder aus; die FlagListener starten oder stoppen seine Dienste.
     */
    public void setOn(boolean on) {
        getConnector().setOn(on);
        store();
        controller.fireFlagListeners(on);
    }

    /**
     * Online laufen die Mailserver (POP3S, SMTPS), offline nicht.
     */
    public void setOnline(boolean online) {
        getConnector().setOnline(online);
        store();
        startMailServers();
    }

    public void setSdsStatus(SDSStatus status) {
        getConnector().setSDSStatus(status);
        store();
    }

    /**
     * Übernimmt die angegebenen Einstellungen; sie gelten ab dem nächsten Start der Dienste.
     */
    public void updateSettings(Optional<String> host, Optional<Integer> port, Optional<Integer> httpPort,
            Optional<AuthenticationMechanism> authenticationMechanism, Optional<Boolean> serviceOpen, Optional<Boolean> sdsOpen) {
        Connector connector = getConnector();
        host.ifPresent(connector::setHost);
        port.ifPresent(connector::setPort);
        httpPort.ifPresent(connector::setHttpPort);
        authenticationMechanism.ifPresent(connector::setAuthenticationMechanism);
        serviceOpen.ifPresent(connector::setServiceOpen);
        sdsOpen.ifPresent(connector::setSDSOpen);
        store();
    }

    public void updateCetpAuthenticationMechanism(Optional<AuthenticationMechanism> mechanism) {
        mechanism.ifPresent(getConnector()::setCetpAuthenticationMechanism);
        store();
    }

    public Object getAutoEjectSettings() {
        return null;
    }

    public void onStartup() {
    }

    /**
     * Hält laufende Mailserver an und startet sie neu, wenn der Konnektor online ist.
     */
    void startMailServers() {
        synchronized (ConnectorState.class) {
            if (mailServers != null) {
                mailServers.stopAll();
            }
            SslSocketFactoryProvider.setSslFactory(controller.getSecurityConfig());
            mailServers = new MailServerController(controller);
        }
    }

    @SneakyThrows
    private void store() {
        ConfigHolder.getInstance().store(controller.getConfiguration());
    }
}
