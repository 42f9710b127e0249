package de.prinotor.puppetry.controller.card;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

/**
 * Findet die Karte (SMC-B/HBA) eines Aufrufkontexts.
 */
public final class CardResolver {

    private static final List<CardType> CARD_TYPES = Arrays.asList(CardType.SMCB, CardType.SMCB_G21, CardType.HBAX, CardType.HBA_G21);

    private CardResolver() {
    }

    /**
     * Die erste SMC-B oder der erste HBA in den Kartenterminals des Kontexts; ohne eine solche Karte
     * E4008.
     */
    @SneakyThrows
    public static PluggedCard findCard(ContextType context, RuntimeConnector connector) {
        return connector.findCards(context.getMandantId(), context.getClientSystemId(), Optional.ofNullable(context.getWorkplaceId()),
                Optional.empty(), Optional.empty(), CARD_TYPES).stream().findFirst()
                .orElseThrow(() -> new ConnectorException(ConError.E4008_CARD_NOT_PLUGGED, "Keine SMC-B und kein HBA im Aufrufkontext gesteckt"));
    }

    /**
     * Die QES-Daten einer SMC-B oder eines HBA, sonst null.
     */
    public static QesData getQesData(PluggedCard card) {
        return card.isSMCB() || card.isHBA() ? card.getHBAOrSMCB().getQesData() : null;
    }
}
