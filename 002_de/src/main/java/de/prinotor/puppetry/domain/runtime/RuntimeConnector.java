/*
 * Holds the live state of one connector. It builds a RuntimeClient for each configured client and
 * pairs it with that client's persisted RuntimeClientConfig from RuntimeData. It answers lookups
 * that walk from clients to their terminals and then to the cards plugged into each terminal slot.
 * Most card lookups first narrow clients by principal, client system and optional workplace
 * through findClientByIds, then collect terminals through findTerminalsByCtId, and finally read
 * each terminal's slot map. addClient and removeClient change the client list and RuntimeData
 * together, so both stay aligned by client id.
 */
package de.prinotor.puppetry.domain.runtime;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.domain.config.CardResolver;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.ClientSystemResolver;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.PuppetryConfig;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.RuntimeData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuntimeConnector {

  private static final Logger LOG = LoggerFactory.getLogger(RuntimeConnector.class);

  private final CardResolver cardResolver;
  private final ClientSystemResolver clientSystemResolver;
  private final Connector connectorConfig;
  private final RuntimeData runtimeData;
  /**
   * The live list is returned directly by getClients. Lookups walk it in insertion order, and that
   * order decides which match the loops and findFirst calls return.
   */
  private final List<RuntimeClient> clients;
  private final Date started;
  /**
   * Keyed by error condition, so adding a state whose condition is already present replaces the
   * earlier state.
   */
  private final Map<String, ErrorState> errorStates;

  public RuntimeConnector(PuppetryConfig config, RuntimeData data) {
    errorStates = new HashMap<>();
    cardResolver = config;
    clientSystemResolver = config;
    connectorConfig = config.getConnectorConfig();
    runtimeData = data;
    clients = new ArrayList<>();

    // Each configured client reuses its persisted runtime entry when RuntimeData already has one
    // for the id, and gets a new one otherwise.
    for (Client client : config.getClients()) {
      RuntimeClientConfig runtimeclientConfig = data.getOrAddClientById(client.getId());
      clients.add(new RuntimeClient(client, runtimeclientConfig, config));
    }
    // Runs after the loop and drops RuntimeData entries whose ids are not among the configured
    // clients.
    data.removeUnkonwnClients(config.getClients());
    // Construction time, exposed unchanged by getStarted.
    started = new Date();
  }

  public Connector getConnectorConfig() {
    return connectorConfig;
  }

  public RuntimeData getRuntimeData() {
    return runtimeData;
  }

  public List<RuntimeClient> getClients() {
    return clients;
  }

  /**
   * Reads each client's active flag at call time and returns a new list on every call.
   */
  public List<RuntimeClient> getActiveClients() {
    return clients.stream()
        .filter(client -> client.getRuntimeConfig().isActive())
        .collect(Collectors.toList());
  }

  public boolean addClient(Client client) {
    // Reuses any persisted entry RuntimeData already holds for this id. The client is appended
    // without checking for an existing client with the same id.
    RuntimeClientConfig runtimeclientConfig = runtimeData.getOrAddClientById(client.getId());
    return clients.add(new RuntimeClient(client, runtimeclientConfig, cardResolver));
  }

  /**
   * Linear search that returns the first client with the id, or null when none has it.
   * findClientById is the Optional-returning equivalent.
   */
  public RuntimeClient getClient(String clientId) {
    for (RuntimeClient client : clients) {
      if (client.getClientConfig().getId().equals(clientId)) {
        return client;
      }
    }
    return null;
  }

  public boolean removeClient(String clientId) {
    for (RuntimeClient client : clients) {
      if (client.getClientConfig().getId().equals(clientId)) {
        // The RuntimeData entry is dropped before the list element. The method returns right after
        // the removal, so the list is never iterated again after it changes. An unknown id changes
        // nothing and gives false.
        runtimeData.removeClient(clientId);
        return clients.remove(client);
      }
    }
    return false;
  }

  public Date getStarted() {
    return started;
  }

  public Map<String, ErrorState> getErrorStates() {
    return Collections.unmodifiableMap(errorStates);
  }

  public void addErrorStates(ErrorState errorState) {
    ArgumentChecks.DEFAULT.notNull(errorState);
    ArgumentChecks.DEFAULT.notNull(errorStates);
    // The error condition of the state is the map key.
    errorStates.put(errorState.getErrorCondition(),errorState);
  }

  //
  // FIND
  //

  public Optional<RuntimeClient> findClientById(String clientId) {
    ArgumentChecks.DEFAULT.notNull((Object) clientId);
    return clients.parallelStream()
        .filter(c -> clientId.equals(c.getClientConfig().getId()))
        .findFirst();
  }

  public List<RuntimeClient> findClientByPrincipalId(String principalId) {
    ArgumentChecks.DEFAULT.notNull((Object) principalId);
    // Returns every client of the principal in list order, or an empty list when none match.
    return clients.parallelStream()
        .filter(c -> principalId.equals(c.getClientConfig().getPrincipalId()))
        .collect(Collectors.toList());
  }

  public List<RuntimeClient> findClientByIds(String principalId, String clientSystemId, Optional<String> workplaceId) {
    ArgumentChecks.DEFAULT.notNull((Object) principalId);
    ArgumentChecks.DEFAULT.notNull((Object) clientSystemId);
    ArgumentChecks.DEFAULT.notNull(workplaceId);
    // An empty workplaceId matches any workplace. For example, principal P, system S and workplace
    // W1 keep only the clients at W1, while Optional.empty() keeps the clients of P and S at every
    // workplace.
    return clients.parallelStream()
        .filter(c -> principalId.equals(c.getClientConfig().getPrincipalId()))
        .filter(c -> clientSystemId.equals(c.getClientConfig().getClientSystemId()))
        .filter(c -> !workplaceId.isPresent() || workplaceId.get().equals(c.getClientConfig().getWorkplaceId()))
        .collect(Collectors.toList());
  }

  public List<RuntimeClient> findClientByUsername(String username) {

    ArgumentChecks.DEFAULT.notNull((Object) username);
    // Only active clients are searched. A client's username comes from its client system when that
    // system overrides authentication data, and from the connector default otherwise. With no
    // override and no default the name is null, which never equals the non-null argument, so that
    // client is excluded.
    AuthenticationData defaultAuth = getConnectorConfig().getDefaultAuthenticationData();
    return getActiveClients().parallelStream().filter(c -> {
      ClientSystem clientSystem = getClientSystem(c.getClientConfig());
      String clientUserName;
      if (clientSystem.isAuthenticationDataOverride()) {
        clientUserName = clientSystem.getAuthenticationData().getUsername();
      } else {
        clientUserName = defaultAuth != null ? defaultAuth.getUsername() : null;
      }
     return username.equals(clientUserName);

    } ).collect(Collectors.toList());
  }

  /**
   * looks up a plugged card by its card handle across all clients and terminals
   * @param cardHandle - an string addressing the card
   * @return the matching plugged card or an empty opt if none matched
   */
  public Optional<PluggedCard> findCardByHandle(String cardHandle) {
    // Returns the first match in client order, then terminal order. Terminals that are not
    // connected never report a card.
    for (RuntimeClient client : getClients()) {
      for (RuntimeTerminal terminal : client.getTerminals()) {
        Optional<PluggedCard> plugedCardOpt = terminal.findCardByHandle(cardHandle);
        if (plugedCardOpt.isPresent()) {
          return plugedCardOpt;
        }
      }
    }

    return Optional.empty();
  }

  /**
   * does a lookup for any card with iccsn equal to given argument
   * @param iccsn     lookup value
   * @return          a plugged card matching the given iccsn or an empty opt if none matched
   */
  public Optional<PluggedCard> findCardByIccsn(String iccsn) {
    // A null or blank ICCSN returns empty without searching. The search goes through getCards, so
    // only connected terminals are searched and their SMC-KT is included.
    if (iccsn != null && !iccsn.trim().isEmpty()) {
      return getClients().stream()
          .flatMap(c -> c.getTerminals().stream())
          .flatMap(t -> t.getCards().values().stream())
          .filter(pc -> pc.getCard().getIccsn().equals(iccsn))
          .findFirst();
    }
    return Optional.empty();
  }

  public List<PluggedCard> findCardById(String id) {
    List<PluggedCard> pluggedCards = new ArrayList<>();
    for (RuntimeClient client : getClients()) {
      for (RuntimeTerminal terminal : client.getTerminals()) {
        // Collects every plugged card with this card id across all terminals, so one id can
        // produce several entries. id must be non-null because equals is called on it.
        for (PluggedCard card : Collections.unmodifiableCollection(terminal.getCards().values())) {
          if (id.equals(card.getCard().getId())) {
            pluggedCards.add(card);
          }
        }
      }
    }
    return pluggedCards;
  }

  public List<PluggedCard> findCards(String principalId, String clientSystemId, Optional<String> workplaceId, Optional<String> ctId, Optional<Integer> slot, List<CardType> cardTypes) {
    LOG.trace("getPluggedCards({},{},{},{},{},{})...", principalId, clientSystemId, workplaceId, ctId, slot, cardTypes);
    List<PluggedCard> pluggedCardList = new ArrayList<>();

    try {

      // The terminals arrive already deduplicated by ctId, so a terminal shared by several
      // matching clients contributes its cards only once.
      List<RuntimeTerminal> runtimeTerminalList = findTerminalsByCtId(principalId, clientSystemId, workplaceId, ctId);
      for (RuntimeTerminal runtimeTerminal : runtimeTerminalList) {
        Map<Integer, PluggedCard> cardBySlotMap;

        // With a slot given, only that slot of each terminal counts. An empty slot contributes
        // nothing for that terminal and raises no error.
        if (slot.isPresent()) {
          cardBySlotMap = new HashMap<>();
          PluggedCard pluggedCard = runtimeTerminal.getCards().get(slot.get());
          if (pluggedCard != null) {
            cardBySlotMap.put(slot.get(), pluggedCard);
          }
        } else {
          cardBySlotMap = runtimeTerminal.getCards();
        }

        for (Integer cardBySlotKey : cardBySlotMap.keySet()) {
          PluggedCard pluggedCard = cardBySlotMap.get(cardBySlotKey);
          // An empty cardTypes list turns off type filtering. Otherwise a card is kept only when
          // its type is in the list.
          if (!cardTypes.isEmpty() && !cardTypes.contains(pluggedCard.getCard().getCardType())) {
            continue;
          }

          pluggedCardList.add(pluggedCard);
        }
      }

      return pluggedCardList;

    } finally {
      LOG.trace("getPluggedCards({},{},{},{},{},{})... Done [{}]", principalId, clientSystemId, workplaceId, ctId, slot, cardTypes, pluggedCardList);
    }
  }

  public Optional<PluggedCard> findCard(String principalId, String clientSystemId, String workspaceId, String cardHandle, Optional<CardType> cardType) {

    // A null workspaceId becomes Optional.empty() and so matches any workplace.
    List<RuntimeTerminal> terminals = findTerminalsByCtId(principalId, clientSystemId, Optional.ofNullable(workspaceId), Optional.empty());
    for (RuntimeTerminal terminal : terminals) {
      Optional<PluggedCard> plugedCard = terminal.findCardByHandle(cardHandle);
      if (plugedCard.isPresent()) {
        // The first terminal that holds the handle decides the result. If that card's type differs
        // from the requested one, empty is returned and later terminals are not checked.
        if (cardType.isPresent() && cardType.get() != plugedCard.get().getCard().getCardType()) {
          return Optional.empty();
        }
        return plugedCard;
      }
    }
    return Optional.empty();
  }

  public Optional<PluggedCard> findCard(String principalId, String clientSystemId, String workspaceId, String iccsn) {

    List<RuntimeTerminal> terminals = findTerminalsByCtId(principalId, clientSystemId, Optional.ofNullable(workspaceId), Optional.empty());
    for (RuntimeTerminal terminal : terminals) {
      // Returns the first card with the ICCSN among the terminals of the matching clients, in
      // terminal order.
      Optional<PluggedCard> plugedCard = terminal.findCardByICCSN(iccsn);
      if (plugedCard.isPresent()) {
        return plugedCard;
      }
    }
    return Optional.empty();
  }

  public Optional<PluggedCard> findCard(String principalId, String clientSystemId, Optional<String> workplaceId, Optional<String> ctId, Optional<Integer> slot) {
    LOG.trace("getPluggedCard({},{},{},{},{})...", principalId, clientSystemId, workplaceId, ctId, slot);
    Optional<PluggedCard> pluggedCard = Optional.empty();
    try {

      List<PluggedCard> pluggedCardList = findCards(principalId, clientSystemId, workplaceId, ctId, slot, Collections.<CardType>emptyList());
      // Succeeds only with exactly one candidate. Zero candidates give empty, and more than one
      // logs an error and also gives empty. For example, a terminal with cards in slots 1 and 4
      // and no slot given yields two results, so the method returns empty.
      if (pluggedCardList.size() == 1) {
        pluggedCard = Optional.of(pluggedCardList.get(0));
      } else if (pluggedCardList.size() > 1) {
        LOG.error("Unable to resolve plugged card because of multiple results. No plugged card will be returned!");
      }
      return pluggedCard;
    } finally {
      LOG.trace("getPluggedCard({},{},{},{},{},{})... Done", principalId, clientSystemId, workplaceId, ctId, slot, pluggedCard);
    }
  }

  public Optional<RuntimeTerminal> findTerminalById(String clientSystemId, String terminalId) {

    LOG.trace("findTerminalById({},{})...", clientSystemId, terminalId);
    List<RuntimeTerminal> terminals = new ArrayList<>();
    try {
      // The first argument is matched against client ids. The result is empty when no client
      // matches or that client has no terminal with terminalId.
      Optional<RuntimeClient> client = findClientById(clientSystemId);
      return client.isPresent()
          ? client.get().getTerminals().parallelStream().filter(t -> terminalId.equals(t.getTerminalConfig().getId())).findFirst()
          : Optional.empty();
    } finally {
      LOG.trace("findTerminalById({},{})... Done", terminalId, terminals);
    }
  }
  public Optional<RuntimeTerminal> findTerminalById(String terminalId) {

    LOG.trace("findTerminalById({})...", terminalId);
    Optional<RuntimeTerminal> terminal = Optional.empty();
    try {
      // Checks clients in order and returns as soon as one has a terminal with the id. Otherwise
      // the empty Optional from the last check is returned.
      for (RuntimeClient client : getClients()) {
        terminal = client.getTerminals().parallelStream()
            .filter(t -> terminalId.equals(t.getTerminalConfig().getId()))
            .findFirst();
        if (terminal.isPresent()) {
          return terminal;
        }
      }
      return terminal;
    } finally {
      LOG.trace("findTerminalById({})... Done [{}]", terminalId, terminal.orElse(null));
    }
  }

  public List<RuntimeTerminal> findTerminalsByCtId(String principalId, String clientSystemId, Optional<String> workplaceId, Optional<String> ctId) {

    LOG.trace("getTerminals({},{},{},{})...", principalId, clientSystemId, workplaceId, ctId);
    List<RuntimeTerminal> terminals = new ArrayList<>();
    try {
      for (RuntimeClient client : findClientByIds(principalId, clientSystemId, workplaceId)) {
        List<RuntimeTerminal> runtimeTerminals;
        if (ctId.isPresent()) {
          runtimeTerminals = client.getTerminals().parallelStream()
              .filter(t -> ctId.get().equals(t.getTerminalConfig().getCtId()))
              .collect(Collectors.toList());
        } else {
          runtimeTerminals = client.getTerminals();
        }
        // A terminal is added only if no terminal collected from earlier clients has the same
        // ctId, so the first matching client wins. For example, if clients A and B both list ctId
        // CT1, only A's CT1 terminal is kept.
        terminals.addAll(runtimeTerminals.stream().filter(rt -> terminals.stream().filter(t -> t.getTerminalConfig().getCtId().equals(rt.getTerminalConfig().getCtId())).count() == 0).collect(Collectors.toList()));
      }
      return terminals;
    } finally {
      LOG.trace("getTerminals({},{},{},{})... Done [{}]", principalId, clientSystemId, workplaceId, ctId, terminals);
    }
  }

  public Optional<RuntimeTerminal> findTerminalByCtId(String principalId, String clientSystemId, Optional<String> workplaceId, String ctId) {
    // Returns the first element of the deduplicated list, which is the terminal of the earliest
    // matching client.
    return findTerminalsByCtId(principalId, clientSystemId, workplaceId, Optional.of(ctId)).stream().findFirst();
  }

  public List<String> findWorkplacesByCtId(String ctId) {

    List<String> workplaceIds = new ArrayList<>();

    List<RuntimeClient> runtimeClients = getClients();
    for (RuntimeClient runtimeClient : runtimeClients) {
      Optional<RuntimeTerminal> runtimeTerminalOptional = runtimeClient.findTerminalByCtId(ctId);
      // Only terminals marked local count. Each workplace id is listed once, in the order of the
      // first client that provides it.
      if (runtimeTerminalOptional.isPresent() && runtimeTerminalOptional.get().getTerminalConfig().isLocal()) {
        String workplaceId = runtimeClient.getClientConfig().getWorkplaceId();
        if (!workplaceIds.contains(workplaceId)) {
          workplaceIds.add(workplaceId);
        }
      }
    }

    return workplaceIds;
  }

  //
  // CONVENIENCE
  //

  public ClientSystem getClientSystem(Client client) {
    return clientSystemResolver.getClientSystem(client);
  }

  /**
   * Liefert eine Liste aller gesteckten Karten
   */
  private List<PluggedCard> allPluggedCards() {
    List<PluggedCard> plugged = new ArrayList<PluggedCard>();
    // Reads each terminal through getCards, so disconnected terminals contribute nothing and
    // connected ones include their SMC-KT.
    for (RuntimeClient clients : getClients()) {
      for (RuntimeTerminal terminals : clients.getTerminals()) {
        Collection<PluggedCard> card =
            Collections.unmodifiableCollection(terminals.getCards().values());
        plugged.addAll(card);
      }
    }
    return plugged;
  }

  /**
   * Diese Methode Prüft ob sich in den gesteckten Karten eine finden lässt,
   * welche eine gewünschte E-Mail-Adresse besitzt. Wenn es eine solche SMC-B Karte gibt, so wird
   * diese zurückgeliefert
   *
   * @param email als String
   * @return gesteckte SMC-B Karte die diese besitzt
   */
  public Optional<SMCB> getPluggedSMCBbyEMail(String email) {
    // Returns the SMC-B of the first plugged card, in client, terminal and slot order, whose mail
    // list contains the address.
    for (PluggedCard card : allPluggedCards()) {
      if (pluggedCardHasMail(card, email)) {
        return Optional.of(card.getSMCB());
      }
    }
    return Optional.empty();
  }

  /**
   * Prüft ob für gesteckte SMC-B Karte eine E-Mail Adresse hinterlegt ist
   *
   * @param card karte mit welcher vergleichen wird
   * @param email gesuchte E-Mail Adresse
   * @return true wenn die E-Mail mit dieser Karte zusammenhängt
   */
  private boolean pluggedCardHasMail(PluggedCard card, String email) {
    // Each filter stops at a missing part. A non-SMC-B card, a null SMC-B, or null KOM-LE data,
    // VZD data or mail list all give false instead of a NullPointerException.
    return Optional.of(card)
        .filter(PluggedCard::isSMCB)
        .map(PluggedCard::getSMCB)
        .filter(Objects::nonNull)
        .filter(smcb -> smcb.getKomLeData() != null).filter(smcb -> smcb.getKomLeData().getVzdData() != null).filter(smcb -> smcb.getKomLeData().getVzdData().getMails() != null).filter(smcb -> smcb.getKomLeData().getVzdData().getMails().contains(email)).isPresent();

  }

}
