package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

/**
 * Wendet die aktiven Service-Hooks des Clients auf einen Aufruf an: Verzögerung vor dem Aufruf,
 * Fehler als Ergebnis, Verzögerung nach dem Aufruf.
 */
public class CallPublisher {

    private final PuppetryController controller;

    CallPublisher(PuppetryController controller) {
        this.controller = controller;
    }

    public void publishStart(ContextType context, ConMethod method) {
        activeHooks(context, method).forEach(hook -> delay(hook.getDelayBefore()));
    }

    /**
     * Wirft den Fehler des ersten aktiven Hooks, der einen hat, als ConnectorException.
     */
    @SneakyThrows
    public void publishResult(ContextType context, ConMethod method) {
        for (ServiceHook hook : activeHooks(context, method)) {
            if (hook.getServiceError() != null) {
                throw new ConnectorException(hook.getServiceError());
            }
        }
    }

    public void publishEnd(ContextType context, ConMethod method) {
        activeHooks(context, method).forEach(hook -> delay(hook.getDelayAfter()));
    }

    /**
     * Ohne Mandant oder Clientsystem gibt es keinen Client und damit keine Hooks; die
     * Zugriffsprüfung meldet den Fehler.
     */
    private List<ServiceHook> activeHooks(ContextType context, ConMethod method) {
        if (context.getMandantId() == null || context.getClientSystemId() == null) {
            return List.of();
        }
        return controller.getRuntime()
                .findClientByIds(context.getMandantId(), context.getClientSystemId(), Optional.ofNullable(context.getWorkplaceId()))
                .stream()
                .flatMap(client -> client.getRuntimeConfig().getServiceHooks().stream())
                .filter(hook -> hook.isActive() && hook.getServiceMethod() == method)
                .collect(Collectors.toList());
    }

    @SneakyThrows
    private static void delay(long millis) {
        if (millis > 0) {
            Thread.sleep(millis);
        }
    }
}
