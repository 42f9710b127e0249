/*
 * Collects event message parameters one at a time, after which build produces the result T.
 */
package de.prinotor.dranovia.connector.eventbuilder;

import de.prinotor.commons.processing.NonNull;
import de.dranovia.ws.conn.eventservice.v7.Event;

import java.util.Map;

public interface ParameterBuilder<T> {

    @NonNull
    ParameterBuilder<T> addParameter(Event.Message.@NonNull Parameter param);

    /**
     * Wraps the key and value in a new Parameter and passes it to the abstract addParameter, so
     * implementations need only that one method. addEntry delegates here.
     */
    @NonNull
    default ParameterBuilder<T> addParameter(@NonNull String key, @NonNull String value) {
        Event.Message.Parameter param = new Event.Message.Parameter();
        param.setKey(key);
        param.setValue(value);
        return addParameter(param);
    }

    @NonNull
    default ParameterBuilder<T> addEntry(Map.@NonNull Entry<@NonNull String, @NonNull String> entry) {
        return addParameter(entry.getKey(), entry.getValue());
    }

    @NonNull
    T build();

}
