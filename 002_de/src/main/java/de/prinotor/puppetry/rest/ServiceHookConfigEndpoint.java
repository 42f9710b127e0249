package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Service-Hooks eines Clients: Fehler, Verzögerung, Eingriff in die Antwort.
 */
@Path("clients/{clientId}/servicehooks")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ServiceHookConfigEndpoint {

    private final PuppetryController backend;

    public ServiceHookConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
