package de.prinotor.commons.functions.manifest;

import de.prinotor.commons.processing.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Logger;

/**
 * Utility class to obtain product information about the archive a given class is contained in.
 * Information is retrieved from special keys in the archive's manifest.
 */
public enum ManifestInfo {;

    private static final Logger LOG = Logger.getLogger(ManifestInfo.class.getName());
    private static final String MANIFEST_PATH = "/META-INF/MANIFEST.MF";
    private static final String TITLE_KEY = "Implementation-Title";
    private static final String VENDOR_KEY = "Implementation-Vendor";
    private static final String VERSION_KEY = "Implementation-Version";
    private static final String UNKNOWN_VALUE = "UNKNOWN";

    /**
     * Obtains the title entry
     * contained in the manifest of the archive containing the given class.
     *
     * @param clazz
     * the class whose archive is inspected
     * @return
     * the title, or <code>UNKNOWN</code> if it is not available
     */
    public static @NonNull String getTitle(Class<?> clazz) {
        return readAttribute(clazz, TITLE_KEY);
    }

    /**
     * Obtains the vendor entry
     * contained in the manifest of the archive containing the given class.
     *
     * @param clazz
     * the class whose archive is inspected
     * @return
     * the vendor's name, or <code>UNKNOWN</code> if it is not available
     */
    public static @NonNull String getVendor(Class<?> clazz) {
        return readAttribute(clazz, VENDOR_KEY);
    }

    /**
     * Obtains the version entry
     * contained in the manifest of the archive containing the given class.
     *
     * @param clazz
     * the class whose archive is inspected
     * @return
     * the version, or <code>UNKNOWN</code> if it is not available
     */
    public static @NonNull String getVersion(Class<?> clazz) {
        return readAttribute(clazz, VERSION_KEY);
    }

    /**
     * Never returns null: a class not loaded from a jar, an unreadable manifest and a missing key
     * all yield UNKNOWN_VALUE.
     */
    private static String readAttribute(Class<?> clazz, String attributeName) {
        // The name is resolved relative to the class's own package, so only the binary name without
        // its package plus ".class" is needed.
        final String resourcePath = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1) + ".class";
        final URL resourceUrl = clazz.getResource(resourcePath);
        final String resourceUrlString = resourceUrl.toString();
        // only classes loaded from a jar have a manifest to read
        if (resourceUrlString.startsWith("jar")) {
            // Cuts the class URL after its last "!" and appends the manifest path, e.g.
            // "jar:file:/lib/a.jar!/de/x/Foo.class" becomes
            // "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF".
            final String manifestUrlString = resourceUrlString.substring(0, resourceUrlString.lastIndexOf("!") + 1) + MANIFEST_PATH;
            final Manifest manifest;
            try {
                final URL manifestUrl = new URL(manifestUrlString);
                try (InputStream in = manifestUrl.openStream()) {
                    manifest = new Manifest(in);
                }
            } catch (IOException e) {
                // Read failures are only logged, so callers get the same fallback as for a missing
                // key.
                LOG.warning("Unable to obtain product information from manifest: " + e.getMessage());
                return UNKNOWN_VALUE;
            }
            final Attributes attributes = manifest.getMainAttributes();
            String value = attributes.getValue(attributeName);
            return value != null ? value : UNKNOWN_VALUE;
        }
        return UNKNOWN_VALUE;
    }
}
