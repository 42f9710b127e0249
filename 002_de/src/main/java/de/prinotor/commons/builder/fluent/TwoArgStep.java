/*
 * Build step that produces a T from two String arguments.
 */
package de.prinotor.commons.builder.fluent;

import de.prinotor.commons.processing.NonNull;

public interface TwoArgStep<T> {

    @NonNull
    T build(@NonNull final String arg1, @NonNull final String arg2);
}
