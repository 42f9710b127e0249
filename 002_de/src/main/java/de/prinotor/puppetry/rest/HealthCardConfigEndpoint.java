package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * SMC-B und HBA mit ihren KOM-LE-Konten und Mails anlegen, lesen, ändern und löschen.
 */
@Path("healthcards")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class HealthCardConfigEndpoint {

    private final PuppetryController backend;

    public HealthCardConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }
}
