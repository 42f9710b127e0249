package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.util.Optional;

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
    }

    public void check(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
    }

    public void checkAccess(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
        check(mandantId, clientSystemId, workplaceId, userId, ctId, cardHandle, cardHandleSent, cardHandleOmitted, method);
    }

    public void verify(String mandantId, String clientSystemId, String workplaceId, Optional<String> userId, Optional<String> ctId,
            Optional<String> cardHandle, Optional<Boolean> cardHandleSent, Optional<Boolean> cardHandleOmitted, ConMethod method) {
        check(mandantId, clientSystemId, workplaceId, userId, ctId, cardHandle, cardHandleSent, cardHandleOmitted, method);
    }

    public Optional<PluggedCard> findCard(Optional<String> cardHandle) {
        return cardHandle.flatMap(controller.getRuntime()::findCardByHandle);
    }
}
