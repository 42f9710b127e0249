/*
 * Reads the connector held in the controller's ConnectorState and updates it in part. A PUT
 * applies only the non-null fields of Settings: the mail ports, event behaviour, event suppression
 * and default authentication are set directly on the Connector. Host, ports, authentication
 * mechanism and the open flags go to ConnectorState.updateSettings as Optionals, and the CETP
 * mechanism, SDS status, online and on follow, each only when given. Nothing here writes the
 * configuration file. The reply is the connector read from the state after all changes.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConnectorState;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.EventClientBehaviour;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;

import java.util.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Einstellungen des Konnektors: an/aus, online, SDS-Status, Authentisierung, Mail-Ports, Ereignisse.
 */
@Path("connector")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ConnectorConfigEndpoint {

    private final PuppetryController backend;

    public ConnectorConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public Connector getConnector() {
        return backend.getConnectorState().getConnector();
    }

    /**
     * Übernimmt nur die angegebenen Werte; "on" schaltet die Dienste, "online" die Mailserver.
     */
    @PUT
    public Connector updateConnector(Settings settings) {
        // The state is fetched once, so every call below works on the same ConnectorState.
        ConnectorState state = backend.getConnectorState();
        Connector connector = state.getConnector();
        // Optional.ofNullable(...).ifPresent skips nulls. A body holding only {"smtpsPort": 465}
        // therefore changes just that port.
        Optional.ofNullable(settings.smtpsPort).ifPresent(connector::setSmtpsPort);
        Optional.ofNullable(settings.pop3sPort).ifPresent(connector::setPop3sPort);
        Optional.ofNullable(settings.eventClientBehaviour).ifPresent(connector::setEventClientBehaviour);
        Optional.ofNullable(settings.suppressEvents).ifPresent(connector::setSuppressEvents);
        Optional.ofNullable(settings.defaultAuthenticationData).ifPresent(connector::setDefaultAuthenticationData);
        // Missing values arrive as Optional.empty(). All six go to updateSettings in one call, and
        // that call is made on every PUT.
        state.updateSettings(Optional.ofNullable(settings.host), Optional.ofNullable(settings.port), Optional.ofNullable(settings.httpPort),
                Optional.ofNullable(settings.authenticationMechanism), Optional.ofNullable(settings.serviceOpen), Optional.ofNullable(settings.sdsopen));
        // Unlike updateSettings, the CETP mechanism is passed on only when the request contains
        // it.
        if (settings.cetpAuthenticationMechanism != null) {
            state.updateCetpAuthenticationMechanism(Optional.of(settings.cetpAuthenticationMechanism));
        }
        if (settings.sdsstatus != null) {
            state.setSdsStatus(settings.sdsstatus);
        }
        // When both flags arrive in one request, online is applied before on.
        if (settings.online != null) {
            state.setOnline(settings.online);
        }
        if (settings.on != null) {
            state.setOn(settings.on);
        }
        // The connector is read from the state again after all updates, so the reply shows the
        // values now in effect.
        return state.getConnector();
    }

    /**
     * Die änderbaren Einstellungen, benannt wie in der Antwort von GET; was fehlt (null), bleibt wie
     * es ist.
     */
    public static class Settings {
        /**
         * Boxed types let a field missing from the JSON stay null and so mean "unchanged". A
         * primitive would default to 0 or false and overwrite the current value.
         */
        public String host;
        public Integer port;
        public Integer httpPort;
        public Integer smtpsPort;
        public Integer pop3sPort;
        public AuthenticationMechanism authenticationMechanism;
        public AuthenticationMechanism cetpAuthenticationMechanism;
        public Boolean serviceOpen;
        public Boolean sdsopen;
        /**
         * The JSON keys follow these field names exactly, including the lower-case sdsstatus and
         * sdsopen.
         */
        public SDSStatus sdsstatus;
        public Boolean on;
        public Boolean online;
        public EventClientBehaviour eventClientBehaviour;
        public Boolean suppressEvents;
        public AuthenticationData defaultAuthenticationData;
    }
}
