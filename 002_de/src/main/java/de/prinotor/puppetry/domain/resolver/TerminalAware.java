/*
 * Lets an implementor expose the Terminal it is tied to.
 */
package de.prinotor.puppetry.domain.resolver;

import de.prinotor.puppetry.domain.config.Terminal;

public interface TerminalAware {
  public Terminal getTerminal();
}
