package de.prinotor.dranovia.connector.event;

import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;
import de.dranovia.ws.conn.eventservice.v7.EventType;

import org.slf4j.Marker;

/**
 * Beschreibung eines Konnektor-Events: Topic (code), Typ, Schwere, die Namen seiner Parameter und
 * ob es an Clients gemeldet und protokolliert wird.
 */
public interface EventSpec {

    /**
     * The topic, e.g. "CARD/INSERTED".
     */
    String getCode();

    /**
     * The topic clients subscribe to; the code.
     */
    default String getTopic() {
        return getCode();
    }

    /**
     * The code, which constants sharing a code extend to tell themselves apart.
     */
    default String getQualifiedCode() {
        return getCode();
    }

    EventType getEventType();

    EventSeverityType getSeverity();

    /**
     * Names of the message parameters, in the order their values are given.
     */
    String[] getFieldNames();

    /**
     * The names a caller fills values for; the field names.
     */
    default String[] getParameterNames() {
        return getFieldNames();
    }

    boolean isLoggable();

    boolean isNotifiable();

    Marker getMarker();
}
