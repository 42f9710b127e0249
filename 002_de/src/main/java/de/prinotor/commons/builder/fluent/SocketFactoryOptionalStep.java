/*
 * Reduces building with or without an SSL socket factory to buildWithOptional: buildWithoutFactory
 * passes an empty Optional, and build wraps the factory with Optional.of. A null factory, or any
 * NullPointerException thrown by buildWithOptional, is rethrown as IllegalArgumentException.
 */
package de.prinotor.commons.builder.fluent;

import de.prinotor.commons.processing.NonNull;

import java.util.Optional;

import javax.net.ssl.SSLSocketFactory;

public interface SocketFactoryOptionalStep<T> extends SocketFactoryStep<T> {

    @NonNull
    T buildWithOptional(@NonNull final Optional<? extends SSLSocketFactory> op);

    @NonNull
    default T buildWithoutFactory() {
        return buildWithOptional(Optional.<SSLSocketFactory>empty());
    }

    @NonNull
    @Override
    default T build(@NonNull final SSLSocketFactory arg) {
        T result;
        try {
            result = buildWithOptional(Optional.<SSLSocketFactory>of(arg));
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }
}
