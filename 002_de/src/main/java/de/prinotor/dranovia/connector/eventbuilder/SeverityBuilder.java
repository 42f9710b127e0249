/*
 * Builder step that sets an event's severity and returns T, the next step.
 */
package de.prinotor.dranovia.connector.eventbuilder;

import de.prinotor.commons.processing.NonNull;
import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;

public interface SeverityBuilder<T> {

    @NonNull
    T withSeverity(@NonNull EventSeverityType severity);

}
