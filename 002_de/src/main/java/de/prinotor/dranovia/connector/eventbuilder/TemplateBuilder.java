package de.prinotor.dranovia.connector.eventbuilder;

import java.util.regex.Matcher;

import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.validation.ArgumentChecks;
import de.dranovia.ws.conn.eventservice.v7.Event;

public interface TemplateBuilder<T> {

    @NonNull
    T finishText(@NonNull String text);

    /**
     * Ersetzt jedes "$key" im Template durch den Wert des jeweiligen Parameters.
     */
    @NonNull
    default T fill(@NonNull String template,
            Event.Message.@NonNull Parameter @NonNull... param) {
        ArgumentChecks.DEFAULT.checkNotNull(template);
        ArgumentChecks.DEFAULT.checkNotNull(param);
        String text = template;
        for (Event.Message.Parameter p : param) {
            // Keys are applied in array order, and each replacement works on the result of the
            // previous one. The key is part of a regular expression; the value is inserted
            // literally.
            text = text.replaceAll("\\$" + p.getKey(), Matcher.quoteReplacement(p.getValue()));
        }
        return finishText(text);
    }

}
