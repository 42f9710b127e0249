/*
 * Registers a provider service whose instances are always WeakRandomSpi objects; the service type
 * defaults to SecureRandom.
 */
package de.prinotor.commons.crypt.random;

import java.security.Provider;
import java.util.Collections;

public class InsecureRandomService extends Provider.Service {
    public InsecureRandomService(Provider provider, final String algorithm) {
        this(provider, "SecureRandom", algorithm);
    }

    public InsecureRandomService(Provider provider, final String type, final String algorithm) {
        super(provider, type, algorithm, InsecureRandomService.class.getSimpleName(),
                Collections.emptyList(), Collections.emptyMap());
    }

    @Override
    public Object newInstance(Object constructorParameter) {
        // The constructor parameter is ignored, and each call creates a new WeakRandomSpi with its
        // own java.util.Random.
        return new WeakRandomSpi();
    }
}
