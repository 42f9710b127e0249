/*
 * Exposes clients over REST, keeping two views in step: the configuration model and the runtime,
 * which wraps each client as a RuntimeClient. Every change edits both where needed and then calls
 * store, which writes the configuration and then the runtime data through the ConfigHolder
 * singleton. Lookups by id go through find, which turns an unknown id into a 404 before anything
 * is changed.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.ClientWithValidationResults;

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
 * Clients (Arbeitsplätze) anlegen, lesen, ändern und löschen.
 */
@Path("clients")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ClientConfigEndpoint {

    private final PuppetryController backend;

    public ClientConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    /**
     * Alle Clients mit ihrem Laufzeitzustand (aktiv, Service-Hooks).
     */
    @GET
    public List<ClientWithValidationResults> getClients() {
        // The ValidationResult is always new and empty; no validation runs here.
        return backend.getRuntime().getClients().stream()
                .map(client -> new ClientWithValidationResults(client, new ValidationResult()))
                .collect(Collectors.toList());
    }

    /**
     * Legt den Client mit neuer Id an; seine Terminals werden mit neuen Ids übernommen.
     */
    @POST
    public ClientWithValidationResults addClient(Client client) throws ConfigurationException {
        // New ids are assigned before the client is added to configuration and runtime, which both
        // receive this same object.
        Client.createPersistentClient(client);
        client.getTerminals().forEach(Terminal::createPersistentTerminal);
        backend.getConfiguration().addClient(client);
        backend.getRuntime().addClient(client);
        store(backend);
        // Returns the runtime's own wrapper, looked up by the new id, rather than the posted
        // object.
        return new ClientWithValidationResults(backend.getRuntime().getClient(client.getId()), new ValidationResult());
    }

    /**
     * Übernimmt Bezeichnung und Kennungen; die Terminals ändert {@link TerminalConfigEndpoint}.
     */
    @PUT
    @Path("{id}")
    public ClientWithValidationResults updateClient(@PathParam("id") String id, Client update) throws ConfigurationException {
        // An unknown id ends with 404 before any field is changed. Id and terminals are kept; the
        // four fields below are overwritten with whatever the body holds, null included.
        RuntimeClient client = find(backend, id);
        Client config = client.getClientConfig();
        config.setLabel(update.getLabel());
        config.setClientSystemId(update.getClientSystemId());
        config.setPrincipalId(update.getPrincipalId());
        config.setWorkplaceId(update.getWorkplaceId());
        store(backend);
        return new ClientWithValidationResults(client, new ValidationResult());
    }

    @DELETE
    @Path("{id}")
    public void removeClient(@PathParam("id") String id) throws ConfigurationException {
        // find runs first, so an unknown id removes nothing; the configuration is changed before
        // the runtime, and both before store.
        backend.getConfiguration().removeClient(find(backend, id).getClientConfig());
        backend.getRuntime().removeClient(id);
        store(backend);
    }

    /**
     * Package-visible, so other endpoints in this package can use the same lookup and 404
     * handling.
     */
    static RuntimeClient find(PuppetryController backend, String id) {
        RuntimeClient client = backend.getRuntime().getClient(id);
        if (client == null) {
            throw new NotFoundException("Client " + id);
        }
        return client;
    }

    /**
     * Writes the configuration first, then the runtime data; if the first call throws
     * ConfigurationException, the second is not made.
     */
    static void store(PuppetryController backend) throws ConfigurationException {
        ConfigHolder.getInstance().store(backend.getConfiguration());
        ConfigHolder.getInstance().store(backend.getRuntime().getRuntimeData());
    }
}
