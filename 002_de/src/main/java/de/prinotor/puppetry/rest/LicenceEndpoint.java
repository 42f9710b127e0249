package de.prinotor.puppetry.rest;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Lizenzdaten und Features.
 */
@Path("licence")
@Produces(MediaType.APPLICATION_JSON)
public class LicenceEndpoint {
}
