/*
 * Lists four ways of delivering events, each with a German display label; getLabel returns that
 * label, while the enum's own name() still returns the constant identifier.
 */
package de.prinotor.puppetry.domain.config;

public enum EventClientBehaviour {

    NORMAL("Übertragung in einem Paket"),
    REUSE_SOCKET("Wiederverwenden der Verbindungen"),
    FIX_CHUNKED("Übertragung in Teilpaketen (feste Größen)"),
    RANDOM_CHUNKED("Übertragung in Teilpaketen (zufällige Größen)");

    private final String name;

    private EventClientBehaviour(final String name) {
        this.name = name;

    }

    public String getLabel() {
        return name;
    }
}
