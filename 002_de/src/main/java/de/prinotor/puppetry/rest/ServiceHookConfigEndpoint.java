/*
 * Exposes the service hooks of one client's runtime configuration over REST, so callers can read
 * them, set one, delete one or clear them all. Each request first resolves the client through
 * ClientConfigEndpoint.find and then works on its RuntimeClientConfig. Every changing request ends
 * by writing the backend's whole runtime data through the ConfigHolder singleton, so persisting
 * always follows the in-memory change. Responses pair each hook with an empty ValidationResult.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.rest.validation.ServiceHookWithValidationResults;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Service-Hooks eines Clients: Fehler, Verzögerung, Eingriff in die Antwort.
 */
@Path("clients/{clientId}/servicehooks")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ServiceHookConfigEndpoint {

    /**
     * Controller shared by all requests; it supplies the client lookup and the runtime data that
     * store() persists.
     */
    private final PuppetryController backend;

    public ServiceHookConfigEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @GET
    public List<ServiceHookWithValidationResults> getServiceHooks(@PathParam("clientId") String clientId) {
        // Each hook is paired with a fresh, empty ValidationResult, so no validation runs when
        // reading.
        return runtimeConfig(clientId).getServiceHooks().stream()
                .map(hook -> new ServiceHookWithValidationResults(hook, new ValidationResult()))
                .collect(Collectors.toList());
    }

    /**
     * Setzt den Hook; ein vorhandener Hook derselben Operation wird ersetzt (wie im Testschritt
     * RaiseServiceHook).
     */
    @POST
    public ServiceHookWithValidationResults setServiceHook(@PathParam("clientId") String clientId, ServiceHook hook) throws ConfigurationException {
        RuntimeClientConfig config = runtimeConfig(clientId);
        ServiceHook.createPersistentServiceHook(hook);
        // Service und Bezeichnung folgen aus der Operation.
        hook.setServiceMethod(hook.getServiceMethod());
        // Removes every existing hook with the same service method before adding the new one, so
        // after this call at most one hook for that operation is in the list.
        config.getServiceHooks().removeIf(h -> h.getServiceMethod() == hook.getServiceMethod());
        config.addServiceHook(hook);
        // Stores only after the list has changed; if store throws, the new hook is already active
        // in memory but not written.
        store();
        return new ServiceHookWithValidationResults(hook, new ValidationResult());
    }

    @DELETE
    @Path("{hookId}")
    public void removeServiceHook(@PathParam("clientId") String clientId, @PathParam("hookId") String hookId) throws ConfigurationException {
        RuntimeClientConfig config = runtimeConfig(clientId);
        // An unknown hookId yields NotFoundException (HTTP 404) before anything is removed or
        // stored.
        config.removeServiceHook(config.getServiceHook(hookId).orElseThrow(() -> new NotFoundException("Service-Hook " + hookId)));
        store();
    }

    @DELETE
    public void clearServiceHooks(@PathParam("clientId") String clientId) throws ConfigurationException {
        // Clears and then stores, even when the list was already empty.
        runtimeConfig(clientId).clearServiceHooks();
        store();
    }

    /**
     * Every request goes through this lookup, so whatever ClientConfigEndpoint.find does for an
     * unknown clientId applies to all of them.
     */
    private RuntimeClientConfig runtimeConfig(String clientId) {
        return ClientConfigEndpoint.find(backend, clientId).getRuntimeConfig();
    }

    private void store() throws ConfigurationException {
        // Writes the complete runtime data of the backend, not just this client's hooks.
        ConfigHolder.getInstance().store(backend.getRuntime().getRuntimeData());
    }
}
