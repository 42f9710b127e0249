/*
 * Builds a client with one terminal and wraps it in a RuntimeClient with an empty
 * RuntimeClientConfig and a lookup that answers null. It checks that the constructor adds a
 * runtime entry for the terminal and that removeTerminal takes it away again.
 */
package de.prinotor.puppetry.domain.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.Terminal;

import org.junit.jupiter.api.Test;

class RuntimeClientTest {

    /**
     * The runtime entry of a terminal is keyed by the terminal's id, not by its CtId.
     */
    @Test
    void removingATerminalDropsItsRuntimeEntry() {
        Client client = Client.createPersistentClient();
        Terminal terminal = Terminal.createPersistentTerminal();
        terminal.setCtId("CT1");
        client.addTerminal(terminal);
        RuntimeClientConfig runtimeConfig = new RuntimeClientConfig();
        RuntimeClient runtimeClient = new RuntimeClient(client, runtimeConfig, id -> null);
        // The entry comes from the constructor alone; nothing was added to runtimeConfig before.
        assertEquals(1, runtimeConfig.getTerminals().size());

        assertTrue(runtimeClient.removeTerminal(terminal));
        assertTrue(runtimeConfig.getTerminals().isEmpty());
    }
}
