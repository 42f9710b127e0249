package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Testfälle auflisten, schrittweise ausführen, Ergebnisse und PDF-Bericht.
 */
@Path("testcases")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class TestCaseEndpoint {

    private final PuppetryController backend;

    public TestCaseEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
