/*
 * Validates a caller's context against the configurations of the currently active clients,
 * throwing a ConnectorException whose ConError names the first mismatch. Each id is checked on its
 * own first, then principal with client system, principal with workplace and finally all three
 * together, so unknown single ids are reported before wrong combinations. Terminal and card handle
 * checks follow only when those values are given. The other entry points either pass empty
 * optionals or forward to the full check unchanged.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

/**
 * Prüft den Aufrufkontext (Mandant, Clientsystem, Arbeitsplatz, Terminal, Karte) gegen die
 * Konfiguration und wirft bei Verstößen eine ConnectorException mit dem passenden ConError.
 */
public class AccessChecker {

    private final PuppetryController controller;

    public AccessChecker(PuppetryController controller) {
        this.controller = controller;
    }

    public void check(String mandantId, String clientSystemId, String workplaceId, ConMethod method) {
        // All optionals are empty, so only the principal, client system and workplace are
        // validated.
        check(mandantId, clientSystemId, workplaceId, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
                Optional.empty(), method);
    }

    /**
     * Der Kontext muss einem aktiven Client entsprechen, ein ctId einem Terminal und ein
     * Kartenhandle einer gesteckten Karte dieses Kontexts. Die beiden Kennzeichen zum Kartenhandle
     * sagen nichts, was das Optional nicht schon sagt.
     */
    @SneakyThrows
    public void check(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
        RuntimeConnector runtime = controller.getRuntime();
        // Takes one snapshot of the active clients' configurations; every check below streams this
        // same list.
        List<Client> clients = runtime.getActiveClients().stream().map(c -> c.getClientConfig()).collect(Collectors.toList());
        // Objects.equals lets a null id match a client whose id is also null.
        Predicate<Client> mandant = c -> Objects.equals(mandantId, c.getPrincipalId());
        Predicate<Client> clientSystem = c -> Objects.equals(clientSystemId, c.getClientSystemId());
        Predicate<Client> workplace = c -> Objects.equals(workplaceId, c.getWorkplaceId());
        if (clients.stream().noneMatch(mandant)) {
            throw new ConnectorException(ConError.E4004_INVALID_PRINCIPAL_ID);
        }
        if (clients.stream().noneMatch(clientSystem)) {
            throw new ConnectorException(ConError.E4005_INVALID_CLIENTSYSTEM_ID);
        }
        if (clients.stream().noneMatch(workplace)) {
            throw new ConnectorException(ConError.E4006_INVALID_WORKPLACE_ID);
        }
        // Example: with active clients (M1, CS1, W1) and (M2, CS2, W2), a call with M1, CS2, W1
        // passes every single-id check, but no client has M1 with CS2, so E4010 is thrown.
        if (clients.stream().noneMatch(mandant.and(clientSystem))) {
            throw new ConnectorException(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM);
        }
        if (clients.stream().noneMatch(mandant.and(workplace))) {
            throw new ConnectorException(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE);
        }
        // Each pair check may be satisfied by a different client, so only this check proves that
        // one client carries all three ids.
        if (clients.stream().noneMatch(mandant.and(clientSystem).and(workplace))) {
            throw new ConnectorException(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE);
        }
        if (ctId.isPresent() && runtime.findTerminalByCtId(mandantId, clientSystemId, Optional.ofNullable(workplaceId), ctId.get()).isEmpty()) {
            throw new ConnectorException(ConError.E4007_INVALID_TERMINAL_ID);
        }
        // A handle known elsewhere in the runtime but not plugged within this context still fails
        // with E4047.
        if (cardHandle.isPresent()
                && runtime.findCard(mandantId, clientSystemId, workplaceId, cardHandle.get(), Optional.empty()).isEmpty()) {
            throw new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID);
        }
    }

    public void checkAccess(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
        // Validates exactly what check validates.
        check(mandantId, clientSystemId, workplaceId, userId, ctId, cardHandle, cardHandleSent, cardHandleOmitted, method);
    }

    public void verify(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
        check(mandantId, clientSystemId, workplaceId, userId, ctId, cardHandle, cardHandleSent, cardHandleOmitted, method);
    }

    /**
     * An empty handle yields empty without touching the runtime; a present handle is looked up
     * across the whole runtime, with no context check.
     */
    public Optional<PluggedCard> findCard(Optional<String> cardHandle) {
        return cardHandle.flatMap(controller.getRuntime()::findCardByHandle);
    }
}
