package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Produkt- und Versionsinformationen.
 */
@Path("system")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class SystemEndpoint {

    private final PuppetryController backend;

    public SystemEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
