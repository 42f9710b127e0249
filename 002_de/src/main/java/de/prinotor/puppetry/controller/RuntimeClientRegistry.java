/*
 * Per-thread slot for a list of runtime clients: setClients stores the list for the calling thread
 * only, getClients returns null until it is set, and clearClients removes it.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.runtime.RuntimeClient;

import java.util.List;

public class RuntimeClientRegistry {

    public static final ThreadLocal<List<RuntimeClient>> CLIENTS = new ThreadLocal<>();

    public static void setClients(final List<RuntimeClient> clients) {
        CLIENTS.set(clients);
    }

    public static void clearClients() {
        CLIENTS.remove();
    }

    public static List<RuntimeClient> getClients() {
        return CLIENTS.get();
    }
}
