/*
 * Changes the simulated runtime state of card terminals and their cards: plugging, pulling and
 * ejecting cards, and connecting or disconnecting terminals. Each change finds the runtime client
 * by id, then its terminal by id with the slot checked against the terminal's slot count, and
 * mutates the terminal. It then persists the whole runtime data through ConfigHolder, and only
 * after that dispatches CARD_INSERTED or CARD_REMOVED, and only while the terminal is connected.
 * It also finds configured SMC-B cards by their KOM-LE mail login. Lookup failures surface as
 * ConnectorException with a ConError, unknown card ids as ConfigurationException.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.AbstractAccount;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import lombok.SneakyThrows;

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

    /**
     * Zieht alle gesteckten Karten ohne Ereignis (beim Start des Simulators).
     */
    public void removeInsertedCards() throws ConfigurationException {
        // Walks every client from getClients, not only active ones, and stores once after all
        // terminals are emptied; no event is sent.
        for (RuntimeClient client : controller.getRuntime().getClients()) {
            client.getTerminals().forEach(RuntimeTerminal::removeAllCards);
        }
        store();
    }

    /**
     * Zieht die Karte aus ihrem Terminal; mit notify wird CARD/REMOVED gemeldet.
     */
    public void removeCard(PluggedCard card, boolean notify) throws ConfigurationException {
        for (RuntimeClient client : controller.getRuntime().getClients()) {
            for (RuntimeTerminal terminal : client.getTerminals()) {
                // Compares by identity, so only this exact PluggedCard instance matches, not
                // another card sitting in the same slot number on a different terminal.
                if (terminal.getCardBySlot(card.getSlotId()).orElse(null) == card) {
                    remove(client, terminal, card.getSlotId(), notify);
                    // Stops at the first match; a card found in no terminal changes nothing and
                    // stores nothing.
                    return;
                }
            }
        }
    }

    @SneakyThrows
    public void ejectCard(PluggedCard card, boolean notify) {
        // @SneakyThrows lets removeCard's ConfigurationException pass without a throws clause.
        removeCard(card, notify);
    }

    /**
     * Zieht die Karte aus dem Slot; ein leerer Slot bleibt leer.
     */
    @SneakyThrows
    public void ejectCard(String clientId, String terminalId, int slot) throws ConfigurationException {
        RuntimeClient client = findClient(clientId);
        // This variant always notifies, and findTerminal range-checks the slot before anything is
        // removed.
        remove(client, findTerminal(client, terminalId, Optional.of(slot)), slot, true);
    }

    @SneakyThrows
    public void insertCard(String clientId, String terminalId, int slot, String cardId) {
        RuntimeClient client = findClient(clientId);
        RuntimeTerminal terminal = findTerminal(client, terminalId, Optional.of(slot));
        Card card = controller.getConfiguration().getCardById(cardId);
        if (card == null) {
            // Escapes through @SneakyThrows, although the method declares no checked exception.
            throw new ConfigurationException("Unknown card [" + cardId + "]");
        }
        // Slot 4 gehört der SMC-KT des Terminals und nimmt keine Karte auf.
        PluggedCard plugged = terminal.addCard(slot, card)
                .orElseThrow(() -> new ConnectorException(ConError.E4097_INVALID_SLOT_ID));
        // Saved before dispatch, so the persisted state already holds the card if dispatching
        // fails.
        store();
        if (terminal.getRuntimeConfig().isConnected()) {
            // The insert event names its type field CardType and adds the certificate expiry,
            // while the remove event uses Type; an expiry 1000 ms after the epoch becomes "1000".
            Map<String, String> params = params(plugged, "CardType");
            params.put("CertExpirationDate", time(card.getCertExpirationDate()));
            controller.getEventDispatcher().dispatch(CardEvent.CARD_INSERTED, Optional.of(client.getClientConfig()), params);
        }
    }

    /**
     * Verbindet oder trennt das Terminal; beim Verbinden erhalten seine Karten neue Handles.
     */
    @SneakyThrows
    public void connectTerminal(String clientId, String terminalId, boolean connected) {
        RuntimeClient client = findClient(clientId);
        RuntimeTerminal terminal = findTerminal(client, terminalId, Optional.empty());
        // Disconnecting only clears the flag: plugged cards stay, but insert and remove events are
        // suppressed until the terminal is connected again.
        terminal.getRuntimeConfig().setConnected(connected);
        if (connected) {
            client.reconnectTerminal(terminal);
        }
        store();
    }

    public Optional<SMCB> findSmcbBySmtpLogin(String login) {
        return findSmcb(KomLeData::getSmtpAccount, login);
    }

    public Optional<SMCB> findSmcbByPop3Login(String login) {
        return findSmcb(KomLeData::getPop3Account, login);
    }

    public List<PluggedCard> findCardById(String cardId) {
        return controller.getRuntime().findCardById(cardId);
    }

    /**
     * Sucht unter allen konfigurierten SMC-B die mit einem KOM-LE-Konto dieses Benutzernamens.
     */
    private Optional<SMCB> findSmcb(Function<KomLeData, AbstractAccount> account, String login) {
        // The first filter drops SMC-B cards without KOM-LE data or without the chosen account, so
        // the second filter can call getUsername; the first match in configuration order wins.
        return controller.getConfiguration().getSmcbs().stream()
                .filter(smcb -> smcb.getKomLeData() != null && account.apply(smcb.getKomLeData()) != null)
                .filter(smcb -> account.apply(smcb.getKomLeData()).getUsername().equals(login))
                .findFirst();
    }

    private void remove(RuntimeClient client, RuntimeTerminal terminal, int slot, boolean notify) throws ConfigurationException {
        // Removing from an empty slot returns empty, and then neither a store nor an event
        // happens.
        Optional<PluggedCard> removed = terminal.removeCard(slot);
        if (removed.isPresent()) {
            store();
            // A removal from a disconnected terminal is stored but not announced.
            if (notify && terminal.getRuntimeConfig().isConnected()) {
                controller.getEventDispatcher().dispatch(CardEvent.CARD_REMOVED, Optional.of(client.getClientConfig()),
                        params(removed.get(), "Type"));
            }
        }
    }

    private RuntimeClient findClient(String clientId) throws ConnectorException {
        return controller.getRuntime().findClientById(clientId)
                .orElseThrow(() -> new ConnectorException(ConError.E4096_INVALID_TERMINAL_ID, "Unknown client [" + clientId + "]"));
    }

    /**
     * Ein unbekanntes Terminal des Clients ergibt E4096, ein Slot außerhalb 1..Slotanzahl E4097.
     */
    private RuntimeTerminal findTerminal(RuntimeClient client, String terminalId, Optional<Integer> slot) throws ConnectorException {
        RuntimeTerminal terminal = client.getTerminals().stream()
                .filter(t -> t.getTerminalConfig().getId().equals(terminalId))
                .findFirst()
                .orElseThrow(() -> new ConnectorException(ConError.E4096_INVALID_TERMINAL_ID, "Unknown terminal [" + terminalId + "]"));
        // The range is inclusive: with 4 slots, 0 and 5 fail while 1 to 4 pass; whether a slot
        // accepts a card is left to addCard.
        if (slot.isPresent() && (slot.get() < 1 || slot.get() > terminal.getTerminalConfig().getNumberOfSlots())) {
            throw new ConnectorException(ConError.E4097_INVALID_SLOT_ID, "Invalid slot [" + slot + "]");
        }
        return terminal;
    }

    /**
     * Werte der Kartenereignisse; Zeiten in Millisekunden wie bei CERT/CARD/EXPIRATION.
     */
    private Map<String, String> params(PluggedCard plugged, String typeField) {
        Card card = plugged.getCard();
        Map<String, String> params = new HashMap<>();
        params.put("CardHandle", plugged.getCardHandle());
        // Missing values are put with a null value rather than left out, so every event carries
        // the same parameter names.
        params.put(typeField, card.getCardType() != null ? card.getCardType().name() : null);
        params.put("CardVersion", card.getCardVersion() != null && card.getCardVersion().getObjectSystemVersion() != null
                ? card.getCardVersion().getObjectSystemVersion().toString() : null);
        params.put("ICCSN", card.getIccsn());
        params.put("CtID", plugged.getCtId());
        params.put("SlotID", Integer.toString(plugged.getSlotId()));
        params.put("InsertTime", time(plugged.getInsertTime()));
        params.put("CardHolderName", card.getCardHolderName());
        params.put("KVNR", card.getInsuredId());
        return params;
    }

    private static String time(Date date) {
        // Gives epoch milliseconds as decimal text; a null date gives null.
        return date != null ? Long.toString(date.getTime()) : null;
    }

    private void store() throws ConfigurationException {
        // Writes the complete runtime data on every call, not only the changed terminal.
        ConfigHolder.getInstance().store(controller.getRuntime().getRuntimeData());
    }
}
