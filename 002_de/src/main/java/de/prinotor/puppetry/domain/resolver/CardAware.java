/*
 * Lets an implementor expose the Card it is tied to.
 */
package de.prinotor.puppetry.domain.resolver;

import de.prinotor.puppetry.domain.config.card.Card;

public interface CardAware {
  public Card getCard();
}
