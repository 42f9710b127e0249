package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Laufzeitaktionen: Karte stecken und ziehen, Terminal verbinden, Ereignis auslösen, Abonnements.
 */
@Path("runtime")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RuntimeEndpoint {

    private final PuppetryController backend;

    public RuntimeEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
