/*
 * Registers a security provider whose only service maps the DiffieHellman KeyPairGenerator to
 * DhKeyPairGenerator; the static helpers install a fresh instance JVM-wide.
 */
package de.prinotor.commons.crypt.dh;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;

/**
 * Security provider for DH based key agreement.
 * Currently includes only one Key-Pair-Generator
 */

public class DhProvider extends Provider
{
    protected static final String PROVIDER_NAME = "DHE-MODP-Provider";
    protected static final double VERSION = 1.0;
    protected static final String DESCRIPTION = "Diffie-Hellmann modular exponentiation groups (MODP) based Security Provider";

    /**
     * Run through doPrivileged so that registering the service uses this code's own permissions
     * when a security manager limits changes to Provider entries.
     */
    private final PrivilegedAction<Void> registerAction = () -> {
        this.put("KeyPairGenerator.DiffieHellman", DhKeyPairGenerator.class.getName());
        return null;
    };

    public DhProvider()
    {
        super(PROVIDER_NAME, VERSION, DESCRIPTION);
        AccessController.doPrivileged(registerAction);
    }

    public static int addProvider()
    {
        return Security.addProvider(new DhProvider());
    }

    /**
     * Returns the position actually used, or -1 if a provider with the same name is already
     * installed.
     */
    public static int insertProvider(int preferredPosition)
    {
        return Security.insertProviderAt(new DhProvider(), preferredPosition);
    }
}
