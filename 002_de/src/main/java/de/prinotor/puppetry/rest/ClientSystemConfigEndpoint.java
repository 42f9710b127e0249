package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Clientsysteme mit ihren Authentisierungsdaten anlegen, lesen, ändern und löschen.
 */
@Path("clientsystems")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ClientSystemConfigEndpoint {

    private final PuppetryController backend;

    public ClientSystemConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
