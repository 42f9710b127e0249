package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Protokoll der Aufrufe und Ereignisse, Aufrufdetails, Löschen.
 */
@Path("log")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class LogEndpoint {

    private final PuppetryController backend;

    public LogEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
