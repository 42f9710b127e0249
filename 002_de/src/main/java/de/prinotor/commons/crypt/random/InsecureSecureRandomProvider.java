/*
 * Builds a security provider that offers two SecureRandom algorithms, DEFAULT and NONCEANDIV, both
 * served by InsecureRandomService. The static install method then adds the provider to the
 * JVM-wide provider list.
 */
package de.prinotor.commons.crypt.random;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;

/**
 * This provides a (pseudo) secure random provider that wraps a weak random one.
 */
public class InsecureSecureRandomProvider extends Provider {
    private static final long SERIAL_VERSION_UID = 1746697215435250886L;

    public static final String PROVIDER_NAME = "INSECURE_SECURE_RANDOM_PROVIDER";
    public static final double VERSION = 1.0;
    public static final String DESCRIPTION = "Insecure (weak pseudo-random) secure random provider";
    /**
     * Position 1 is the most preferred slot, so SecureRandom lookups that name no provider would
     * reach this one first.
     */
    public static final int DEFAULT_POSITION = 1;

    private InsecureSecureRandomProvider() {
        super(PROVIDER_NAME, VERSION, DESCRIPTION);
        // The services are registered inside doPrivileged so that, under a security manager,
        // registration runs with this class's own permissions.
        AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
            putService(new InsecureRandomService(this, "DEFAULT"));
            putService(new InsecureRandomService(this, "NONCEANDIV"));
            return null;
        });
    }

    /**
     * Installs this provider in a given position.
     */
    public static int install(final int position) {
        // insertProviderAt returns the position actually used, or -1 without inserting anything if
        // a provider with this name is already installed.
        return Security.insertProviderAt(new InsecureSecureRandomProvider(), position);
    }
}
