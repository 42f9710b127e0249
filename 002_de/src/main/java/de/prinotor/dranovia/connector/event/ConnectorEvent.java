/*
 * Defines the connector's own events as EventSpec constants, each fixing a topic code, event type,
 * severity, notify and log flags, parameter names and an SLF4J marker. Its single constant,
 * CERT_CARD_EXPIRATION, is notified and logged at INFO under the OPERATION type with five named
 * values. All state is set once in the constructor and afterwards only read through the getters.
 */
package de.prinotor.dranovia.connector.event;

import de.prinotor.commons.logging.slf4j.marker.CombinedMarkerFactory;
import de.prinotor.dranovia.connector.logging.LogCategory;
import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;
import de.dranovia.ws.conn.eventservice.v7.EventType;

import org.slf4j.Marker;

/**
 * Events of the connector itself.
 */
public enum ConnectorEvent implements EventSpec {

    /**
     * A card certificate will expire. Values are given in field order.
     */
    CERT_CARD_EXPIRATION("CERT/CARD/EXPIRATION", EventType.OPERATION, EventSeverityType.INFO, true, true, new String[] {
            "CardType",
            "ICCSN",
            "CardHandle",
            "CardHolderName",
            "ExpirationDate"
    }, LogCategory.PKI);

    /**
     * Also serves as topic and qualified code, since the interface defaults return getCode for
     * both.
     */
    private final String code;

    private final EventType eventType;

    private final EventSeverityType severity;

    private final String[] fieldNames;

    private final boolean loggable;

    private final boolean notifiable;

    private final Marker marker;

    /**
     * Notifiable comes before loggable, as in CardEvent.
     */
    private ConnectorEvent(String code, EventType eventType, EventSeverityType severity, boolean notifiable, boolean loggable,
            String[] fieldNames, Marker... markers) {
        this.code = code;
        this.eventType = eventType;
        this.severity = severity;
        this.fieldNames = fieldNames;
        this.loggable = loggable;
        this.notifiable = notifiable;
        // Combines the event type's name, here OPERATION, with the given category markers such as
        // LogCategory.PKI; it is built once per constant when the enum initialises.
        this.marker = CombinedMarkerFactory.createCobinedMarker(eventType.name(), markers);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public EventSeverityType getSeverity() {
        return severity;
    }

    /**
     * Returns the array itself, so callers must not modify it.
     */
    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public boolean isLoggable() {
        return loggable;
    }

    @Override
    public boolean isNotifiable() {
        return notifiable;
    }

    @Override
    public Marker getMarker() {
        return marker;
    }
}
