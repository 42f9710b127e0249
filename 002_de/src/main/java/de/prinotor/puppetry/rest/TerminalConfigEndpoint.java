/*
 * Manages the card terminals of one client over REST. Each request resolves the RuntimeClient
 * through ClientConfigEndpoint.find. Adding and removing change two views in step, the persistent
 * client configuration and the runtime client's terminal list, and every change ends with
 * ClientConfigEndpoint.store. Updates edit the configuration object held by the runtime terminal
 * in place. Terminals are addressed by the id of their configuration.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.TerminalWithValidationResults;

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
 * Kartenterminals eines Clients anlegen, lesen, ändern und löschen.
 */
@Path("clients/{clientId}/terminals")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class TerminalConfigEndpoint {

    /**
     * Controller used for client lookup and for persisting after each change.
     */
    private final PuppetryController backend;

    public TerminalConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    /**
     * Die Terminals mit ihrem Verbindungszustand.
     */
    @GET
    public List<TerminalWithValidationResults> getTerminals(@PathParam("clientId") String clientId) {
        // Lists the runtime terminals rather than the raw configuration, each paired with an empty
        // ValidationResult.
        return ClientConfigEndpoint.find(backend, clientId).getTerminals().stream()
                .map(terminal -> new TerminalWithValidationResults(terminal, new ValidationResult()))
                .collect(Collectors.toList());
    }

    @POST
    public TerminalWithValidationResults addTerminal(@PathParam("clientId") String clientId, Terminal terminal) throws ConfigurationException {
        RuntimeClient client = ClientConfigEndpoint.find(backend, clientId);
        Terminal.createPersistentTerminal(terminal);
        // The configuration receives the terminal first, then the runtime client builds its
        // RuntimeTerminal from the same object; that runtime terminal is what the response wraps.
        client.getClientConfig().addTerminal(terminal);
        RuntimeTerminal added = client.addTerminal(terminal);
        ClientConfigEndpoint.store(backend);
        return new TerminalWithValidationResults(added, new ValidationResult());
    }

    @PUT
    @Path("{id}")
    public TerminalWithValidationResults updateTerminal(@PathParam("clientId") String clientId, @PathParam("id") String id, Terminal update) throws ConfigurationException {
        // An unknown client or terminal id fails here, before any field is copied.
        RuntimeTerminal runtimeTerminal = find(ClientConfigEndpoint.find(backend, clientId), id);
        Terminal terminal = runtimeTerminal.getTerminalConfig();
        // Copies each editable field from the request onto the stored object; the id is not taken
        // from update, so the path id stays the key.
        terminal.setCtId(update.getCtId());
        terminal.setName(update.getName());
        terminal.setMacAddress(update.getMacAddress());
        terminal.setIpv4Address(update.getIpv4Address());
        terminal.setIpv6Address(update.getIpv6Address());
        terminal.setNumberOfSlots(update.getNumberOfSlots());
        terminal.setPhysical(update.isPhysical());
        terminal.setLocal(update.isLocal());
        terminal.setSmcKT(update.getSmcKT());
        // Store runs after all fields are set, so a stored terminal never has only some of the new
        // values.
        ClientConfigEndpoint.store(backend);
        return new TerminalWithValidationResults(runtimeTerminal, new ValidationResult());
    }

    @DELETE
    @Path("{id}")
    public void removeTerminal(@PathParam("clientId") String clientId, @PathParam("id") String id) throws ConfigurationException {
        RuntimeClient client = ClientConfigEndpoint.find(backend, clientId);
        // Resolving through the runtime list yields the very configuration object, so both
        // removals below receive the same instance.
        Terminal terminal = find(client, id).getTerminalConfig();
        client.getClientConfig().removeTerminal(terminal);
        client.removeTerminal(terminal);
        ClientConfigEndpoint.store(backend);
    }

    /**
     * Linear search by configuration id; the first match wins, and no match gives
     * NotFoundException (HTTP 404).
     */
    private RuntimeTerminal find(RuntimeClient client, String id) {
        return client.getTerminals().stream()
                .filter(terminal -> id.equals(terminal.getTerminalConfig().getId()))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("Terminal " + id));
    }
}
