package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.domain.config.hook.ConMethod;

/**
 * Wendet die aktiven Service-Hooks des Clients auf einen Aufruf an.
 */
public class CallPublisher {

    private final PuppetryController controller;

    CallPublisher(PuppetryController controller) {
        this.controller = controller;
    }

    public void publishStart(ContextType context, ConMethod method) {
    }

    public void publishResult(ContextType context, ConMethod method) {
    }

    public void publishEnd(ContextType context, ConMethod method) {
    }
}
