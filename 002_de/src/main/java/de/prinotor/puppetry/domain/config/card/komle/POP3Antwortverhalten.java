/*
 * Lists the POP3 answers a test case can select, each pairing a constant with the reply text it
 * yields: a plain success label or a line starting with -ERR.
 */
package de.prinotor.puppetry.domain.config.card.komle;

public enum POP3Antwortverhalten {
    ERFOLGREICH("Erfolgreich"),

    FALSCHE_AUTHENTISIERUNG("-ERR (Security features not supported)"),

    BENUTZERNAME_NICHT_VOLLSTAENDIG("-ERR (Invalid command arguments)"),

    VERBINDUNGSAUFBAU_ZU_FD_NICHT_MOEGLICH("-ERR (Temporary authentication failure)"),

    /**
     * Shares its text with the constant above, so only the constant tells them apart.
     */
    VERBINDUNGSAUFBAU_ZU_FD_NACH_TIMEOUT_NICHT_MOEGLICH("-ERR (Temporary authentication failure)"),

    AUTHENTISIERUNG_SCHLAEGT_FEHL("-ERR (Authentication credentials invalid)"),

    TIMEOUT_BEI_DER_VERBINDUNG_ZUM_MTA("-ERR timeout");

    private String message;

    POP3Antwortverhalten(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
