/*
 * Builder step that sets the event type and returns the next step, T.
 */
package de.prinotor.dranovia.connector.eventbuilder;

import de.prinotor.commons.processing.NonNull;
import de.dranovia.ws.conn.eventservice.v7.EventType;

public interface TypeBuilder<T> {

    @NonNull
    T withType(@NonNull EventType eventType);

}
