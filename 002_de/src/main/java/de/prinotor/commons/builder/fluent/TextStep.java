/*
 * Build step that produces a T from text, given as a String or a char array.
 */
package de.prinotor.commons.builder.fluent;

import de.prinotor.commons.processing.NonNull;

public interface TextStep<T> {

    @NonNull
    T build(@NonNull final String arg);

    @NonNull
    T build(@NonNull final char[] arg);
}
