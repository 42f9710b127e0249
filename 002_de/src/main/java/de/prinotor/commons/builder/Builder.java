package de.prinotor.commons.builder;

import de.prinotor.commons.processing.Described;
import de.prinotor.commons.processing.NonNull;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * A single abstract method, so lambdas fit; both checked exceptions must be handled by every
 * caller typed against Builder.
 */
@FunctionalInterface
@Described
public interface Builder<T> {
    /**
     * Builds a new instance of type <code>T</code>.
     *
     * @return
     * the instance; <b>MUST</b> <em>never</em> be <b><em>null</em></b>!
     * @throws KeyManagementException
     * in the case of key management failures.
     * @throws NoSuchAlgorithmException
     * in the case of crypto(graphical) exceptions.
     */
    public abstract @NonNull
    T build() throws KeyManagementException, NoSuchAlgorithmException;
}
