/*
 * Exposes the connection errors collected by an implementing object.
 */
package de.prinotor.puppetry.domain;

import de.prinotor.puppetry.domain.config.connection.ConError;

import java.util.Collection;

public interface ConErrorSource {

	Collection<ConError> getErrors();
}
