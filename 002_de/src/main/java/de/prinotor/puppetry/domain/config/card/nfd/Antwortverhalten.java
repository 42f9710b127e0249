/*
 * Lists the NFD module answers a test case can select; each pairs a German label and a numeric
 * code with a ConError constant for every error case. getMessage builds the display text from the
 * label plus that ConError's code, getCode returns the stored number directly, and getOptConError
 * exposes the ConError as an Optional, so callers can recognise the success case without a null
 * check.
 */
package de.prinotor.puppetry.domain.config.card.nfd;

import de.prinotor.puppetry.domain.config.connection.ConError;

import java.util.Optional;

public enum Antwortverhalten {
    /**
     * Built with the two-argument constructor, so it has no ConError: getMessage returns just
     * "Erfolgsfall" and getOptConError is empty.
     */
    ERFOLGSFALL("Erfolgsfall", 0),
    PROTOKOLLIERUNG_AUF_EGK_NICHT_MOEGLICH("Protokollierung auf eGK nicht möglich", 108, ConError.E108_EHC_WRITE_AUDIT_ERROR),
    FEHLER_BEIM_LESEN_VON_DATEN_DER_EGK("Fehler beim Lesen von Daten der eGK", 111, ConError.E111_EHC_READ_ERROR),
    FEHLER_BEIM_SCHREIBEN_AUF_DIE_EGK("Fehler beim Schreiben auf die eGK", 112, ConError.E112_EHC_WRITE_ERROR),
    ZERTIFIKAT_UNGUELTIG_106("Zertifikat ungültig", 106, ConError.E106_EHC_CERT_ONLINE_INVALID),
    /**
     * Its label ends in a space, so its raw text differs from ZERTIFIKAT_UNGUELTIG_106 although
     * both read the same; the ConError code appended by getMessage also separates the two.
     */
    ZERTIFIKAT_UNGUELTIG_107("Zertifikat ungültig ", 107, ConError.E107_EHC_CERT_OFFLINE_INVALID),
    GESUNDHEITSANWENDUNG_GESPERRT("Gesundheitsanwendung gesperrt", 114, ConError.E114_EHC_DISABLED),
    G1PLUS_NICHT_MEHR_GESTATTET("C2C mit eGK G1+ ab 01.01.2019 nicht mehr gestattet", 4192, ConError.E4192),
    DIE_EGK_IST_DEFEKT("Die eGK ist defekt", 5000, ConError.E5000_CARD_ERRROR),
    NOTFALLDATENSATZ_NICHT_KONSISTENT("Notfalldatensatz nicht konsistent", 5003, ConError.E5003_INCONSISTENT_NFD),
    UNBEKANNTE_VERSION_DER_SPEICHERSTRUKTUR_FUER_DEN_NOTFALLDATENSATZ("Unbekannte Version der Speicherstruktur für den Notfalldatensatz", 5004, ConError.E5004_UNKONWN_NFD_VERSION),
    DIE_DEKOMPRIMIERUNG_DES_NFD_IST_GESCHEITERT("Die Dekomprimierung des NFD ist gescheitert", 5006, ConError.E5006_DECOMPRESSION_NFD),
    DIE_VERSICHERTEN_ID_DES_NFD_STIMMT_NICHT_MIT_DER_EGK_UEBEREIN("Die Versicherten-ID des NFD stimmt nicht mit der eGK überein", 5008, ConError.E5008_WRONG_INSURANT_ID_IN_NFD),
    DIE_KODIERUNG_BASE64_DES_NFD_IST_GESCHEITERT("Die Kodierung (base 64) des NFD ist gescheitert", 5009, ConError.E5009_ENCODING_NFD),
    DIE_KOMPRIMIERUNG_DES_NFD_IST_GESCHEITERT("Die Komprimierung des NFD ist gescheitert", 5010, ConError.E5010_COMPRESSION_NFD),
    DIE_BERECHTIGUNGSREGEL_KONNTE_NICHT_ERMITTELT_WERDEN("Die Berechtigungsregel konnte nicht ermittelt werden", 5011, ConError.E5011_NO_PERMISSION_RULE),
    LOESCHEN_DES_NFD_TECHNISCH_GESCHEITERT("Löschen des NFD technisch gescheitert", 5012, ConError.E5012_ERASE_ERROR),
    DER_NOTFALLDATENSATZ_UEBERSCHREITET_DIE_MAXIMAL_GROESSE("Der Notfalldatensatz überschreitet die maximal zulässige Größe", 5013, ConError.E5013_NFD_TO_BIG),
    DIE_C2C_AUTHENTISIERUNG_VON_EGK_UND_HBA_SMCB_IST_GESCHEITERT("Die C2C Authentisierung von eGK und HBA/SMC-B ist gescheitert", 5016, ConError.E5016_C2C_ERROR),
    DER_NOTFALLDATENSATZ_IST_NICHT_VALIDE("Der Notfalldatensatz ist nicht valide", 5017, ConError.E5017_INVALID_NFD),
    SIGNATURPRUEFUNG_ABGEBROCHEN("Signaturprüfung abgebrochen", 5018, ConError.E5018_NFD_SIGNATURE_ERROR),
    ES_IST_KEIN_NOTFALLDATENSATZ_AUF_DER_EGK_GESPEICHERT("Es ist kein Notfalldatensatz auf der eGK gespeichert", 5021, ConError.E5021_NO_NFD_ON_CARD),
    SIGNATUR_DES_NOTFALLDATENSATZES_UNGUELTIG("Signatur des Notfalldatensatzes ungültig", 5504, ConError.E5504_NFD_SIGNATURE_INVALID),
    DIE_PRUEFUNG_DES_SIGNATURZERTIFIKATES_IST_GESCHEITERT("Die Prüfung des Signaturzertifikates ist gescheitert", 5505, ConError.E5505_NFD_SIGNATURE_CERT_INVALID),
    DER_DATENSATZ_PERSOENLICHE_ERKLAERUNGEN_IST_NICHT_KONSISTENT("Der Datensatz \"Persönliche Erklärungen\" ist nicht konsistent", 5103, ConError.E5103_INCONSISTENT_DPE),
    UNBEKANNTE_VERSION_DER_SPEICHERSTRUKTUR_FUER_DPE("Unbekannte Version der Speicherstruktur für DPE", 5104, ConError.E5104_UNKNOWN_DPE_VERSION),
    DIE_DEKOMPRIMIERUNG_DES_DPE_IST_GESCHEITERT("Die Dekomprimierung des DPE ist gescheitert", 5106, ConError.E5106_DECOMPRESSION_DPE),
    DIE_KODIERUNG_BASE64_DES_DPE_IST_GESCHEITERT("Die Kodierung (base 64) des DPE ist gescheitert", 5109, ConError.E5109_ENCODING_DPE),
    DIE_KOMPRIMIERUNG_DES_DPE_IST_GESCHEITERT("Die Komprimierung des DPE ist gescheitert", 5110, ConError.E5110_COMPRESSION_DPE),
    LOESCHEN_DES_DPE_TECHNISCH_GESCHEITERT("Löschen des DPE technisch gescheitert", 5112, ConError.E5112_ERASE_DPE),
    DER_DPEDATENSATZ_UEBERSCHREITET_DIE_MAXIMAL_GROESSE("Der DPE-Datensatz überschreitet die maximal zulässige Größe", 5113, ConError.E5113_DPE_TO_BIG),
    DER_DATENSATZ_PERSOENLICHE_ERKLAERUNGEN_IST_NICHT_VALIDE("Der Datensatz \"Persönliche Erklärungen\" ist nicht valide", 5114, ConError.E5114_INVALID_DPE),
    ES_IST_KEIN_DATENSATZ_PERSOENLICHE_ERKLAERUNGEN_AUF_DER_EGK_GESPEICHERT("Es ist kein Datensatz \"Persönliche Erklärungen\" auf der eGK gespeichert", 5121, ConError.E5121_NO_DPE_ON_CARD),
    ALLGEMEINE_FEHLERMELDUNG("Allgemeine Fehlermeldung", 5500, ConError.E5500_INTERNAL_ERROR);

    private final String message;
    /**
     * Kept apart from conError: getCode returns this value, while getMessage reads the number from
     * conError, so a constant's message shows whatever code its ConError reports rather than this
     * field.
     */
    private final int code;
    /**
     * Null only for ERFOLGSFALL; every other constant passes a ConError constant.
     */
    private final ConError conError;

    Antwortverhalten(final String message, final int code, final ConError conError) {
        this.message = message;
        this.code = code;
        this.conError = conError;
    }

    /**
     * Used only by ERFOLGSFALL; leaves conError null, which getMessage and getOptConError treat as
     * the no-error case.
     */
    Antwortverhalten(final String message, final int code) {
        this.message = message;
        this.code = code;
        this.conError = null;
    }

    public String getMessage() {
        String message = this.message;
        // Only constants with a ConError get the suffix " (Fehlercode <ConError code>)";
        // ERFOLGSFALL keeps its bare label.
        if (conError != null) {
            message += " (Fehlercode " + conError.getCode() + ")";
        }
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Wraps the possibly null conError, so callers get an empty Optional for ERFOLGSFALL and a
     * present one for every other constant.
     */
    public Optional<ConError> getOptConError() {
        return Optional.ofNullable(conError);
    }
}
