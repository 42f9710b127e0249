package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Kartenterminals eines Clients anlegen, lesen und löschen.
 */
@Path("clients/{clientId}/terminals")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class TerminalConfigEndpoint {

    private final PuppetryController backend;

    public TerminalConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
