package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * AMTS-Daten (Medikationsplan, Einwilligung, Status) einer eGK.
 */
@Path("insuredcards/{id}/amts")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class AMTSCardEndpoint {

    private final PuppetryController backend;

    public AMTSCardEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
