/*
 * Lists the SMTP answers a test case can select; each carries an optional numeric code, a German
 * label that getMessage turns into display text, and the reply line that getCommand returns
 * unchanged.
 */
package de.prinotor.puppetry.domain.config.card.komle;

public enum SMTPAntwortverhalten {
    /**
     * A null code means getMessage returns the bare label "Erfolgreich" with no suffix.
     */
    ERFOLGREICH(null, "Erfolgreich", "250 OK"),

    /**
     * Codes repeat (451 also belongs to SIGNATUR_NICHT_MOEGLICH, 501 to two constants), so a code
     * alone does not identify a constant.
     */
    KEINE_VERSCHLUESSELUNG_MOEGLICH(451, "Keine Verschlüsselung möglich", "451 Verschlüsselung für keinen Empfänger möglich"),

    FALSCHE_AUTHENTISIERUNG(504, "Falsche Authentisierung", "504 5.7.4 (Security features not supported)"),

    BENUTZERNAME_NICHT_VOLLSTAENDIG(501, "Benutzername nicht vollständig", "501 5.5.4 (Invalid command arguments)"),

    VERBINDUNGSAUFBAU_ZU_FD_NACH_TIMEOUT_NICHT_MOEGLICH(454, "Verbindungsaufbau zu FD nach Timeout nicht möglich", "454 4.7.0 (Temporary authentication failure)"),

    AUTHENTISIERUNG_SCHLAEGT_FEHL(535, "Authentisierung schlägt fehl", "535 5.7.8 (Authentication credentials invalid)"),

    /**
     * Die Nachricht übersteigt die maximale Größe
     */
    EMAIL_ZU_GROSS_UEBER_25MB(552, "E-Mail zu groß (über 25MB)", "552 E-Mail zu groß"),

    UNGUELTIGES_EMAIL_FORMAT(501, "Ungültiges E-Mail Format", "501 Fehler bei der Prüfung der S/MIME-Nachricht"),

    /**
     * Signatur konnte nicht erstellt werden
     */
    SIGNATUR_NICHT_MOEGLICH(451, "Signatur nicht möglich", "451 Es konnte keine Signatur erstellt werden"),

    /**
     * No code and an empty reply line, so getCommand yields an empty string here.
     */
    AUSBLEIBEN_DES_QUIT_KOMMANDOS(null, "Ausbleiben des Quit-Kommandos", "");

    private final String message;
    private final String errorLine;
    private final Integer code;

    SMTPAntwortverhalten(final Integer code, final String message, final String errorLine) {
        this.code = code;
        this.message = message;
        this.errorLine = errorLine;
    }

    public String getMessage() {
        String message = this.message;
        // Adds the suffix only when a code exists, e.g. AUTHENTISIERUNG_SCHLAEGT_FEHL gives
        // "Authentisierung schlägt fehl (Fehlercode 535)".
        if (code != null) {
            message += " (Fehlercode " + code + ")";
        }
        return message;
    }

    public String getCommand() {
        return this.errorLine;
    }
}
