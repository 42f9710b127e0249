package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Notfalldaten und Datensatz persönliche Erklärungen einer eGK, geprüft.
 */
@Path("insuredcards/{id}/nfdm")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class NFDCardEndpoint {

    private final PuppetryController backend;

    public NFDCardEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
