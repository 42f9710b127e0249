/*
 * Triggers runtime actions of the controller: inserting and ejecting cards in terminal slots,
 * connecting terminals, firing events and listing event subscriptions. Card and terminal requests
 * pass their values straight to the CardManager. An event is looked up by topic in the
 * EventManager, and its parameter values are arranged in the order of the event's parameter names
 * before it is fired.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.dranovia.connector.event.EventSpec;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.Subscription;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Laufzeitaktionen: Karte stecken und ziehen, Terminal verbinden, Ereignis auslösen, Abonnements.
 */
@Path("runtime")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class RuntimeEndpoint {

    private final PuppetryController backend;

    public RuntimeEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    @POST
    @Path("insert")
    public void insertCard(CardSlot slot) {
        // All four CardSlot values go to the CardManager as received.
        backend.getCardManager().insertCard(slot.clientId, slot.terminalId, slot.slot, slot.cardId);
    }

    @POST
    @Path("eject")
    public void ejectCard(CardSlot slot) throws ConfigurationException {
        // cardId is not passed here; client, terminal and slot number alone name the slot.
        backend.getCardManager().ejectCard(slot.clientId, slot.terminalId, slot.slot);
    }

    @PUT
    @Path("terminals/{clientId}/{terminalId}")
    public void connectTerminal(@PathParam("clientId") String clientId, @PathParam("terminalId") String terminalId,
            @QueryParam("connected") boolean connected) {
        // connected is a primitive query parameter, so leaving it out passes false.
        backend.getCardManager().connectTerminal(clientId, terminalId, connected);
    }

    /**
     * Löst das Ereignis des Topics aus; die Werte folgen den Parameternamen des Topics, fehlende
     * kommen aus den Vorgabewerten.
     */
    @POST
    @Path("events")
    public void fireEvent(EventRequest request) {
        // An unknown topic gives 404 before any values are built.
        EventSpec event = backend.getEventManager().findEvent(request.topic)
                .orElseThrow(() -> new NotFoundException("Unknown event [" + request.topic + "]"));
        // The array has one place per parameter name, in the event's order. A name missing from
        // params leaves null there, and keys not among the names are ignored. With names [a, b]
        // and params {b: "1"}, the result is [null, "1"].
        String[] values = new String[event.getParameterNames().length];
        for (int i = 0; i < values.length; i++) {
            values[i] = request.params.get(event.getParameterNames()[i]);
        }
        backend.getEventManager().fireEvent(event, Optional.empty(), values);
    }

    @GET
    @Path("subscriptions")
    public List<Map<String, Object>> getSubscriptions(@QueryParam("mandantId") String mandantId,
            @QueryParam("clientSystemId") String clientSystemId, @QueryParam("workplaceId") String workplaceId) {
        // mandantId and clientSystemId are passed as received, possibly null. Only workplaceId is
        // wrapped in an Optional, and the first argument is always empty.
        return backend.getEventManager().findSubscriptions(Optional.empty(), mandantId, clientSystemId, Optional.ofNullable(workplaceId))
                .stream().map(RuntimeEndpoint::toMap).collect(Collectors.toList());
    }

    /**
     * The endpoint is rendered with toString(), and a missing topic filter becomes null in the
     * map.
     */
    private static Map<String, Object> toMap(Subscription subscription) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("subscriptionId", subscription.getInfo().getSubscriptionID());
        map.put("terminationTime", subscription.getInfo().getTerminationTime());
        map.put("endpoint", subscription.getEndpoint().toString());
        map.put("topic", subscription.getTopicFilter().orElse(null));
        return map;
    }

    /**
     * Slot eines Terminals eines Clients; cardId nur beim Stecken.
     */
    public static class CardSlot {
        public String clientId;
        public String terminalId;
        /**
         * slot is a primitive int, so a body without it gives slot 0.
         */
        public int slot;
        public String cardId;
    }

    public static class EventRequest {
        public String topic;
        /**
         * Starts as an empty map, so a body without params leaves every parameter value null in
         * fireEvent.
         */
        public Map<String, String> params = new HashMap<>();
    }
}
