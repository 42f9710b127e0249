package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Clients (Arbeitsplätze) anlegen, lesen, ändern und löschen.
 */
@Path("clients")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ClientConfigEndpoint {

    private final PuppetryController backend;

    public ClientConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
