/*
 * Reduces string and URI inputs to a URL and hands them to fromUrl, the single abstract method.
 */
package de.prinotor.commons.builder.source;

import de.prinotor.commons.processing.NonNull;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public interface UrlSource<T> {
    @NonNull T fromUrl(@NonNull URL url);

    public default @NonNull T fromString(@NonNull String url) {
        try {
            return fromUrl(new URL(url));
        } catch (NullPointerException | MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public default @NonNull T fromUri(@NonNull URI url) {
        try {
            // A URI that is not absolute makes toURL throw IllegalArgumentException itself, which
            // passes through without being wrapped.
            return fromUrl(url.toURL());
        } catch (NullPointerException | MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
