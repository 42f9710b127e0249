package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * eGK und KVK mit ihren Versichertendaten anlegen, lesen, ändern und löschen.
 */
@Path("insuredcards")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class InsuredCardConfigEndpoint {

    private final PuppetryController backend;

    public InsuredCardConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
