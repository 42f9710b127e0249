package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Einstellungen des Konnektors: an/aus, online, SDS-Status, Authentisierung.
 */
@Path("connector")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ConnectorConfigEndpoint {

    private final PuppetryController backend;

    public ConnectorConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
