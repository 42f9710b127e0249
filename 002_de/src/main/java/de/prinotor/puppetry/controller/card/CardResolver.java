package de.prinotor.puppetry.controller.card;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

/**
 * Findet die Karte (SMC-B/HBA) eines Aufrufkontexts.
 */
public final class CardResolver {

    private CardResolver() {
    }

    public static PluggedCard findCard(ContextType context, RuntimeConnector connector) {
        throw new UnsupportedOperationException();
    }

    public static QesData getQesData(PluggedCard card) {
        throw new UnsupportedOperationException();
    }
}
