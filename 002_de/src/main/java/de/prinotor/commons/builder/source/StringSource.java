/*
 * Here fromString is the one method to implement, and Path and File inputs are turned into text
 * before they reach it.
 */
package de.prinotor.commons.builder.source;

import de.prinotor.commons.processing.NonNull;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public interface StringSource<T> {
    @NonNull T fromString(@NonNull String string);

    public default @NonNull T fromPath(@NonNull Path path) {
        try {
            return fromString(path.toString());
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public default @NonNull T fromFile(@NonNull File file) {
        try {
            // This goes through fromPath, so a null file fails in toPath and is rethrown as
            // IllegalArgumentException.
            return fromPath(file.toPath());
        } catch (NullPointerException | InvalidPathException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
