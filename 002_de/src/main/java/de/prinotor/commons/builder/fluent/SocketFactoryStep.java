/*
 * Build step that produces a T from an SSL socket factory.
 */
package de.prinotor.commons.builder.fluent;

import de.prinotor.commons.processing.NonNull;

import javax.net.ssl.SSLSocketFactory;

public interface SocketFactoryStep<T> {

    @NonNull
    T build(@NonNull final SSLSocketFactory arg);
}
