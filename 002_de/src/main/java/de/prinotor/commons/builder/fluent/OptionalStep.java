/*
 * Reduces every way of building from text to a single Optional-taking method: buildWithoutValue
 * passes an empty Optional, build(String) wraps the text with Optional.of, and build(char[]) first
 * turns the array into a String. A NullPointerException raised on the way, including one from a
 * null argument, is rethrown as IllegalArgumentException.
 */
package de.prinotor.commons.builder.fluent;

import java.util.Optional;

public interface OptionalStep<T> extends TextStep<T> {
    T buildWithOptional(final Optional<String> op);

    default T buildWithoutValue() {
        return buildWithOptional(Optional.empty());
    }

    @Override
    default T build(final String arg) {
        T result;
        try {
            result = buildWithOptional(Optional.of(arg));
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    @Override
    default T build(final char[] arg) {
        T result;
        try {
            result = build(new String(arg));
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }
}
