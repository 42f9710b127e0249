/*
 * Tracks which cards sit in which slots of one card terminal. Every add and remove is mirrored
 * into the terminal's RuntimeTerminalConfig, so the persisted slot assignment and the in-memory
 * map stay in step. Slot 4 is reserved for the terminal's SMC-KT, which is never written to the
 * runtime config and is inserted lazily by getCards. While the runtime config reports the terminal
 * as disconnected, all lookups except getCardBySlot return nothing.
 */
package de.prinotor.puppetry.domain.runtime;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.domain.config.CardResolver;
import de.prinotor.puppetry.domain.config.RuntimeTerminalConfig;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.SMCKT;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class RuntimeTerminal {

  public final static int SMC_KT_SLOT = 4;

  private final Terminal terminalConfig;
  private final RuntimeTerminalConfig runtimeConfig;
  private final Map<Integer, PluggedCard> cardsBySlot;

  public RuntimeTerminal(Terminal terminalConfig, RuntimeTerminalConfig runtimeConfig, CardResolver cardResolver) {
    this.terminalConfig = terminalConfig;
    this.runtimeConfig = runtimeConfig;
    this.cardsBySlot = new HashMap<>();
    Map<Integer, String> initialCardBySlot = runtimeConfig.getCardBySlot();
    // Card ids that the resolver cannot find are skipped, so their slots stay empty.
    for (int slot : initialCardBySlot.keySet()) {
      Card card = cardResolver.getCardById(initialCardBySlot.get(slot));
      if (card != null) {
        PluggedCard plugged = new PluggedCard(card, terminalConfig.getCtId(), slot);
        cardsBySlot.put(slot, plugged);
      }
    }
  }

  public Terminal getTerminalConfig() {
    return terminalConfig;
  }

  public RuntimeTerminalConfig getRuntimeConfig() {
    return runtimeConfig;
  }

  public Map<Integer, PluggedCard> getCards() {
    if (runtimeConfig.isConnected()) {
      // the SMC-KT is not kept in the runtime config, so it is added to its fixed slot here
      SMCKT smcKT = terminalConfig.getSmcKT();
      if (smcKT != null && !cardsBySlot.containsKey(SMC_KT_SLOT)) {
        PluggedCard plugged = new PluggedCard(smcKT, terminalConfig.getCtId(), SMC_KT_SLOT);
        cardsBySlot.put(SMC_KT_SLOT, plugged);
      }
      return Collections.unmodifiableMap(cardsBySlot);
    } else {
      // A disconnected terminal reports a fresh empty map, and its stored cards are left
      // untouched.
      return new HashMap<>();
    }
  }

  public Optional<PluggedCard> findCardByHandle(String cardHandle) {
    ArgumentChecks.DEFAULT.notNull((Object) cardHandle);
    if  (runtimeConfig.isConnected()) {
      // Searches the stored map directly, so the SMC-KT is found here only after getCards has
      // inserted it while the terminal was connected.
      return cardsBySlot.values().parallelStream()
          .filter(c -> cardHandle.equals(c.getCardHandle()))
          .findFirst();
    } else {
      return Optional.empty();
    }
  }


  public Optional<PluggedCard> findCardByICCSN(String iccsn) {
    ArgumentChecks.DEFAULT.notNull((Object) iccsn);
    if (runtimeConfig.isConnected()) {
      return cardsBySlot.values().parallelStream()
          .filter(c -> iccsn.equals(c.getCard().getIccsn()))
          .findFirst();
    } else {
      return Optional.empty();
    }
  }

  public Optional<PluggedCard> getCardBySlot(int slot) {
    // Ignores the connection state, unlike findCardBySlot.
    return Optional.ofNullable(cardsBySlot.get(slot));
  }

  public Optional<PluggedCard> findCardBySlot(int slot) {
    if (runtimeConfig.isConnected()) {
      return getCardBySlot(slot);
    } else {
      return Optional.empty();
    }
  }

  public Optional<PluggedCard> addCard(int slot, Card card) {
    PluggedCard pluggedCard = null;
    // A slot 4 request is ignored and returns empty. Any other slot replaces a card that is
    // already there.
    if (SMC_KT_SLOT != slot) {
      runtimeConfig.addCard(slot, card);
      pluggedCard = new PluggedCard(card, getTerminalConfig().getCtId(), slot);
      cardsBySlot.put(slot, pluggedCard);
    }
    return Optional.ofNullable(pluggedCard);
  }

  public Optional<PluggedCard> addCard(int slot, PluggedCard card) {
    if (SMC_KT_SLOT != slot) {
      runtimeConfig.addCard(slot, card.getCard());
      cardsBySlot.put(slot, card);
    }
    // Returns the given card even when slot 4 is refused and nothing is stored.
    return Optional.ofNullable(card);
  }

  public Optional<PluggedCard> removeCard(int slot) {
    PluggedCard pluggedCard = null;
    if (SMC_KT_SLOT != slot) {
      // The map entry is removed only when the runtime config reports that it removed a card from
      // that slot.
      if (runtimeConfig.removeCard(slot)) {
        pluggedCard = cardsBySlot.remove(slot);
      }
    }
    return Optional.ofNullable(pluggedCard);
  }

  public void removeAllCards() {
    Set<Integer> cardSlots = new HashSet<>();
    // Iterates a copy of the keys because entries are removed from the map inside the loop. The
    // SMC-KT in slot 4 stays.
    cardSlots.addAll(cardsBySlot.keySet());
    for (Integer cardSlot : cardSlots) {
      if (SMC_KT_SLOT != cardSlot) {
        if (runtimeConfig.removeCard(cardSlot)) {
          cardsBySlot.remove(cardSlot);
        }
      }
    }
  }

}
