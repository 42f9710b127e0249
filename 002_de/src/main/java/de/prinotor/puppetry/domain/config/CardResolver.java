package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.card.Card;

/**
 *         A CardResolver allows to resolve cards by a given id, if this id is mapped with a card in the cards map.
 */
public interface CardResolver {

    /**
     * This method returns a card by a given id, if this id is mapped with a card.
     * 
     * @param id
     *            An id of a card in the cards map.
     * @return A card or null, if no matching card could be found.
     */
    Card getCardById(String id);
}
