/*
 * Reduces building from a user and password pair to buildWithOptions: buildDefault passes two
 * empty Optionals, and build(String, String) wraps each with Optional.of, so a null in either
 * argument, or a NullPointerException from buildWithOptions, surfaces as IllegalArgumentException.
 */
package de.prinotor.commons.builder.fluent;

import java.util.Optional;

public interface PairStep<T> extends TwoArgStep<T> {

    T buildWithOptions(final Optional<String> user, final Optional<String> pass);

    default T buildDefault() {
        return buildWithOptions(Optional.empty(), Optional.empty());
    }

    @Override
    default T build(final String user, final String pass) {
        T result;
        try {
            result = buildWithOptions(Optional.of(user), Optional.of(pass));
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }
}
