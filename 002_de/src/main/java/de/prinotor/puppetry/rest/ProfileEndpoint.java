/*
 * Reads the user profile through the controller's UserProfileHolder and replaces it.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.UserProfile;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Benutzerprofil für die Berichte.
 */
@Path("profile")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ProfileEndpoint {

    private final PuppetryController backend;

    public ProfileEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public UserProfile getProfile() {
        return backend.getUserProfileHolder().getUserProfile();
    }

    @PUT
    public UserProfile updateProfile(UserProfile profile) {
        // The reply is what updateProfile returns, which need not be the same object that was
        // sent.
        return backend.getUserProfileHolder().updateProfile(profile);
    }
}
