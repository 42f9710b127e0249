/*
 * Three AMTSSperrstatus values, each carrying a fixed German message that getMessage returns
 * unchanged.
 */
package de.prinotor.puppetry.domain.config.card.amts;

public enum AMTSSperrstatus {
    ONLINEPRUEFUNG_GUELTIG_ODER_NICHT_ERMITTELBAR("Onlineprüfung gültig oder nicht ermittelbar"),
    OFFLINEPRUEFUNG_GUELTIG("Offlineprüfung gültig"),
    ZERTIFIKAT_UNGUELTIG("Zertifikat ungültig");

    private String message;

    AMTSSperrstatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
