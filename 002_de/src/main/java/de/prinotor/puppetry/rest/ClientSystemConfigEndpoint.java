/*
 * Serves the client systems of the backend configuration as a JSON REST resource: list, create,
 * update by id and delete. Every changing request first changes the configuration held by the
 * controller and then writes the whole configuration through the ConfigHolder singleton, so the
 * store step must come last. Each response wraps the client system with a newly created
 * ValidationResult and does not run a validation.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.ClientSystemWithValidationResults;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Clientsysteme mit ihren Authentisierungsdaten anlegen, lesen, ändern und löschen.
 */
@Path("clientsystems")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ClientSystemConfigEndpoint {

    private final PuppetryController backend;

    public ClientSystemConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public List<ClientSystemWithValidationResults> getClientSystems() {
        // The result is a new list, so changing it does not touch the configuration's list.
        return backend.getConfiguration().getClientSystems().stream()
                .map(clientSystem -> new ClientSystemWithValidationResults(clientSystem, new ValidationResult()))
                .collect(Collectors.toList());
    }

    @POST
    public ClientSystemWithValidationResults addClientSystem(ClientSystem clientSystem) throws ConfigurationException {
        ClientSystem.createPersistentClientSystem(clientSystem);
        // The client system is added before store() runs, so a ConfigurationException from storing
        // leaves it in the in-memory configuration anyway.
        backend.getConfiguration().addClientSystem(clientSystem);
        store();
        return new ClientSystemWithValidationResults(clientSystem, new ValidationResult());
    }

    /**
     * Übernimmt Kennung, Überschreiben-Schalter und Authentisierungsdaten (Benutzer, Passwort,
     * Truststore als Base64).
     */
    @PUT
    @Path("{id}")
    public ClientSystemWithValidationResults updateClientSystem(@PathParam("id") String id, ClientSystem update) throws ConfigurationException {
        // find() matches the path id against getId() and throws NotFoundException (404) before any
        // field is changed.
        ClientSystem clientSystem = find(id);
        // Only these three values are copied onto the existing object. Every other field of the
        // request body is ignored.
        clientSystem.setClientSystemId(update.getClientSystemId());
        clientSystem.setAuthenticationDataOverride(update.isAuthenticationDataOverride());
        clientSystem.setAuthenticationData(update.getAuthenticationData());
        store();
        return new ClientSystemWithValidationResults(clientSystem, new ValidationResult());
    }

    @DELETE
    @Path("{id}")
    public void removeClientSystem(@PathParam("id") String id) throws ConfigurationException {
        // find() runs first, so an unknown id gives 404 and nothing is stored.
        backend.getConfiguration().removeClientSystem(find(id));
        store();
    }

    /**
     * This is a linear search in configuration order. If ids repeat, the first match wins.
     */
    private ClientSystem find(String id) {
        return backend.getConfiguration().getClientSystems().stream()
                .filter(clientSystem -> id.equals(clientSystem.getId()))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("Client system " + id));
    }

    /**
     * Writes the complete configuration, not just the entry that changed.
     */
    private void store() throws ConfigurationException {
        ConfigHolder.getInstance().store(backend.getConfiguration());
    }
}
