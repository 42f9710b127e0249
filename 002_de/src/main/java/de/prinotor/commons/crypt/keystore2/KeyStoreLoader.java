/*
 * Loads a result for a chosen key store format: implementers supply load, and loadJks and
 * loadPkcs12 only forward a fixed KeyStoreType. The enum pairs each format's type name with its
 * accepted file extensions.
 */
package de.prinotor.commons.crypt.keystore2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public interface KeyStoreLoader<T> {
    default T loadJks() {
        return load(KeyStoreType.JKS);
    }

    default T loadPkcs12() {
        return load(KeyStoreType.PKCS12);
    }

    T load(KeyStoreType keyStoreType);

    enum KeyStoreType {
        JKS("jks", ".jks", ".ks"), PKCS12("pkcs12", ".p12");

        public final String typeName;
        public final List<String> extensions;

        KeyStoreType(final String typeName, final String... extensions) {
            this.typeName = typeName;
            this.extensions = Collections.unmodifiableList(Arrays.asList(extensions));
        }

        public static Optional<KeyStoreType> fromFileName(final String filename) {
            for (final KeyStoreType keyStoreType : values()) {
                for (final String extension : keyStoreType.extensions) {
                    // This is a case-insensitive suffix match over the types in declaration order,
                    // so "store.P12" gives PKCS12, "a.txt" gives empty, and a null filename throws
                    // NullPointerException.
                    if (filename.toLowerCase().endsWith(extension.toLowerCase())) {
                        return Optional.of(keyStoreType);
                    }
                }
            }
            return Optional.empty();
        }
    }
}
