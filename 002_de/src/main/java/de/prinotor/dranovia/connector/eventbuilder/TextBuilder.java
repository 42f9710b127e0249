/*
 * Builder step that sets the event text and returns T.
 */
package de.prinotor.dranovia.connector.eventbuilder;

import de.prinotor.commons.processing.NonNull;

public interface TextBuilder<T> {

    @NonNull
    T withText(@NonNull String text);

}
