/*
 * Adapts one path-based factory method, fromPath, into String and File entry points, and both of
 * those funnel into it.
 */
package de.prinotor.commons.builder.source;

import de.prinotor.commons.processing.NonNull;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

public interface PathSource<T> {
    @NonNull T fromPath(@NonNull Path path);

    public default @NonNull T fromString(@NonNull String path) {
        try {
            // A null string, or text the default file system rejects, becomes an
            // IllegalArgumentException; a NullPointerException thrown inside fromPath is wrapped
            // the same way.
            return fromPath(Paths.get(path));
        } catch (NullPointerException | InvalidPathException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public default @NonNull T fromFile(@NonNull File file) {
        try {
            return fromPath(file.toPath());
        } catch (NullPointerException | InvalidPathException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
