/*
 * Base for encryption services that keeps the runtime connector given at construction and exposes
 * it to subclasses.
 */
package de.prinotor.puppetry.controller.encryption;

import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

public abstract class AbstractEncryptionService implements EncryptionService {

    private final RuntimeConnector connector;

    public AbstractEncryptionService(RuntimeConnector connector) {
        this.connector = connector;
    }

    protected RuntimeConnector getConnector() {
        return connector;
    }
}
