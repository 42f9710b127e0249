package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;

import java.util.Optional;

/**
 * Zustand und Einstellungen des Konnektors (an, online, SDS-Status, Authentisierung); Änderungen
 * werden gespeichert.
 */
public class ConnectorState {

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

    public void setOn(boolean on) {
        throw new UnsupportedOperationException();
    }

    public void setOnline(boolean online) {
        throw new UnsupportedOperationException();
    }

    public void setSdsStatus(SDSStatus status) {
        throw new UnsupportedOperationException();
    }

    public void updateSettings(Optional<String> host, Optional<Integer> port, Optional<Integer> httpPort,
            Optional<AuthenticationMechanism> authenticationMechanism, Optional<Boolean> serviceOpen, Optional<Boolean> sdsOpen) {
        throw new UnsupportedOperationException();
    }

    public void updateCetpAuthenticationMechanism(Optional<AuthenticationMechanism> mechanism) {
        throw new UnsupportedOperationException();
    }

    public Object getAutoEjectSettings() {
        return null;
    }

    public void onStartup() {
    }
}
