/*
 * Lets an implementor expose the Client it is tied to.
 */
package de.prinotor.puppetry.domain.resolver;

import de.prinotor.puppetry.domain.config.Client;

public interface ClientAware {
  public Client getClient();
}
