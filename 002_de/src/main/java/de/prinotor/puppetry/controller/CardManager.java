package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.util.List;
import java.util.Optional;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Stecken, Ziehen und Entfernen von Karten und Verbinden von Kartenterminals; der Laufzeitzustand
 * wird gespeichert.
 */
public class CardManager {

    private final PuppetryController controller;

    CardManager(PuppetryController controller) {
        this.controller = controller;
    }

    public void removeInsertedCards() throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public void removeCard(PluggedCard card, boolean notify) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public void ejectCard(PluggedCard card, boolean notify) {
        throw new UnsupportedOperationException();
    }

    public void ejectCard(String clientId, String terminalId, int slot) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public void insertCard(String clientId, String terminalId, int slot, String cardId) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public void connectTerminal(String clientId, String terminalId, boolean connected) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Optional<SMCB> findSmcbBySmtpLogin(String login) {
        throw new UnsupportedOperationException();
    }

    public Optional<SMCB> findSmcbByPop3Login(String login) {
        throw new UnsupportedOperationException();
    }

    public List<PluggedCard> findCardById(String cardId) {
        return controller.getRuntime().findCardById(cardId);
    }
}
