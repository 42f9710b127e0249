/*
 * Final stage of an event builder. Implementations turn a filled Event.Message into the result T,
 * and the default methods build that message for the caller.
 */
package de.prinotor.dranovia.connector.eventbuilder;

import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.validation.ArgumentChecks;
import de.dranovia.ws.conn.eventservice.v7.Event;

import java.util.List;

public interface MessageBuilder<T> {

    @NonNull
    T finishMessage(Event.@NonNull Message message);

    @NonNull
    default T finish() {
        return finishMessage(new Event.Message());
    }

    /**
     * Parameters are added to a new message's list in argument order, and each one passes through
     * ArgumentChecks.DEFAULT before it is added.
     */
    @NonNull
    default T finishWith(Event.Message.@NonNull Parameter @NonNull... param) {
        ArgumentChecks.DEFAULT.checkNotNull(param);

        Event.Message msg = new Event.Message();
        List<Event.Message.Parameter> params = msg.getParameter();

        for (Event.Message.Parameter p : param) {
            params.add(ArgumentChecks.DEFAULT.checkNotNull(p));
        }
        return finishMessage(msg);
    }

}
