/*
 * Catalogues the error and warning conditions of the TSL, certificate, OCSP and CRL checks as enum
 * constants. Each constant carries a numeric code, a Severity, a Technical or Security category, a
 * German error text, an optional detail and a message key. The constructor checks these values and
 * formats them once into summary through SUMMARY_FORMAT. toString returns that summary, so
 * printing a constant yields the full tab-separated record instead of its name. All state is final
 * and set during enum initialisation, and each value can be read through a public field or the
 * matching ErrorInfo getter.
 */
package de.prinotor.dranovia.errors;

import java.util.Objects;

/**
 * Silences an IDE spell-check inspection, which would otherwise flag the German message texts.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum ErrorCode implements ErrorInfo {
    /**
     * Codes rise with declaration order from 1001 to 1099 and each appears once, so ordinal order
     * and code order agree; nothing in this enum maps a number back to a constant.
     */
    TSL_INIT_ERROR(1001, ErrorInfo.Severity.ERROR, "Technical",
            "Es liegt keine gültige TSL vor", "",
            "TSL_INIT_ERROR"),
    TSL_CERT_EXTRACTION_ERROR(1002, ErrorInfo.Severity.ERROR, "Technical",
            "Zertifikate lassen sich nicht extrahieren", "",
            "TSL_CERT_EXTRACTION_ERROR"),
    MULTIPLE_TRUST_ANCHOR(1003, ErrorInfo.Severity.ERROR, "Security",
            "Mehr als ein markierter V-Anker gefunden", "",
            "MULTIPLE_TRUST_ANCHOR"),
    TSL_SIG_CERT_EXTRACTION_ERROR(1004, ErrorInfo.Severity.ERROR, "Technical",
            "TSL-Signer-CA lässt sich nicht extrahieren", "",
            "TSL_SIG_CERT_EXTRACTION_ERROR"),
    TSL_DOWNLOAD_ADDRESS_ERROR(1005, ErrorInfo.Severity.ERROR, "Technical",
            "Element \"PointerToOtherTSL\" nicht vorhanden", "",
            "TSL_DOWNLOAD_ADDRESS_ERROR"),
    TSL_DOWNLOAD_ERROR(1006, ErrorInfo.Severity.ERROR, "Technical",
            "TSL-Downloadadressen wiederholt nicht erreichbar", "",
            "TSL_DOWNLOAD_ERROR"),
    TSL_ID_INCORRECT(1007, ErrorInfo.Severity.ERROR, "Security",
            "Vergleich der ID und SequenceNumber entspricht nicht der Vergleichsvariante 6a", "",
            "TSL_ID_INCORRECT"),
    /**
     * VALIDITY_WARNING_1, VALIDITY_WARNING_2 and TSL_NEXTUPDATE_EXPIRED have WARNING severity.
     * Their texts cover a TSL that is no longer current, NextUpdate exceeded by the grace period,
     * and the current date lying past NextUpdate.
     */
    VALIDITY_WARNING_1(1008, ErrorInfo.Severity.WARNING, "Security",
            "Die TSL ist nicht mehr aktuell", "",
            "VALIDITY_WARNING_1"),
    VALIDITY_WARNING_2(1009, ErrorInfo.Severity.WARNING, "Security",
            "Überschreitung des Elements NextUpdate um TSL-Grace-Period ", "",
            "VALIDITY_WARNING_2"),
    TSL_NEXTUPDATE_EXPIRED(1010, ErrorInfo.Severity.WARNING, "Security",
            "Das aktuelle Datum ist neuer als das Element NextUpdate der TSL", "",
            "TSL_NEXTUPDATE_EXPIRED"),
    TSL_NOT_WELLFORMED(1011, ErrorInfo.Severity.ERROR, "Technical",
            "TSL-Datei nicht wellformed", "",
            "TSL_NOT_WELLFORMED"),
    TSL_SCHEMA_NOT_VALID(1012, ErrorInfo.Severity.ERROR, "Technical",
            "Schemata der TSL-Datei nicht korrekt", "",
            "TSL_SCHEMA_NOT_VALID"),
    XML_SIGNATURE_ERROR(1013, ErrorInfo.Severity.ERROR, "Security",
            "Signatur ist nicht gültig", "",
            "XML_SIGNATURE_ERROR"),
    @Deprecated
    SIGNATUREVERIFICATION_NOT_SUCCESSFUL(1014, ErrorInfo.Severity.ERROR, "Technical",
            "Signaturprüfung war nicht erfolgreich", "",
            "SIGNATUREVERIFICATION_NOT_SUCCESSFUL"),
    TSL_SIGNATURE_NOT_VALID(1015, ErrorInfo.Severity.ERROR, "Security",
            "Signatur-Zertifikat nicht gültig", "",
            "TSL_SIGNATURE_NOT_VALID"),
    WRONG_KEYUSAGE(1016, ErrorInfo.Severity.ERROR, "Security",
            "KeyUsage ist nicht vorhanden bzw. entspricht nicht der vorgesehenen KeyUsage", "",
            "WRONG_KEYUSAGE"),
    WRONG_EXTENDEDKEYUSAGE(1017, ErrorInfo.Severity.ERROR, "Security",
            "ExtendedKeyUsage entspricht nicht der vorgesehenen ExtendedKeyUsage", "",
            "WRONG_EXTENDEDKEYUSAGE"),
    CERT_TYPE_MISMATCH(1018, ErrorInfo.Severity.ERROR, "Security",
            "Zertifikatstyp-OID stimmt nicht überein", "",
            "CERT_TYPE_MISMATCH"),
    CERT_READ_ERROR(1019, ErrorInfo.Severity.ERROR, "Technical",
            "Zertifikat nicht lesbar", "",
            "CERT_READ_ERROR"),
    /**
     * For the MSG_ constants the message key differs from the constant name: name() gives MSG_1020
     * but getMessageKey() gives CERT_EXPIRED, so anything keyed by message key must use the
     * getter, not name().
     */
    MSG_1020(1020, ErrorInfo.Severity.ERROR, "Security",
            "Prüfzeitpunkt nicht innerhalb der Gültigkeitsdauer des Zertifikats", "",
            "CERT_EXPIRED"),
    CERTIFICATE_NOT_VALID_TIME(1021, ErrorInfo.Severity.ERROR, "Security",
            "Zertifikat ist zeitlich nicht gültig", "",
            "CERTIFICATE_NOT_VALID_TIME"),
    APPROPRIATE_CA_CERTIFICATE_NOT_FOUND(1022, ErrorInfo.Severity.ERROR, "Technical",
            "Kein passendes CA-Zertifikat gefunden", "",
            "APPROPRIATE_CA_CERTIFICATE_NOT_FOUND"),
    AUTHORITYKEYID_DIFFERENT(1023, ErrorInfo.Severity.ERROR, "Security",
            "AuthorityKeyIdentifier des End-Entity-Zertifikats von SubjectKeyIdentifier des CA-Zertifikats unterschiedlich", "",
            "AUTHORITYKEYID_DIFFERENT"),
    CERTIFICATE_NOT_VALID_MATH(1024, ErrorInfo.Severity.ERROR, "Security",
            "Zertifikats-Signatur ist mathematisch nicht gültig.", "",
            "CERTIFICATE_NOT_VALID_MATH"),

    OCSP_SERVICESUPPLYPOINT_MISSING(1026, ErrorInfo.Severity.ERROR, "Technical",
            "Das Element \"ServiceSupplyPoint\" konnte nicht gefunden werden oder enthält PKI keinen URI ", "",
            "OCSP_SERVICESUPPLYPOINT_MISSING"),
    /**
     * Only 1027, 1028 and 1029 have a non-empty detail; every other constant passes an empty
     * string, which leaves the Detail column of its summary empty.
     */
    CA_CERT_MISSING(1027, ErrorInfo.Severity.ERROR, "Technical",
            "CA kann nicht in den TSL-Informationen ermittelt werden.", "Keine Adresse hinterlegt.",
            "CA_CERT_MISSING"),
    /**
     * 1028 and 1029 have the same text apart from the (1)/(2) suffix. The detail records which
     * TOLERATE_OCSP_FAILURE setting each belongs to: true gives this WARNING, and false gives the
     * ERROR below.
     */
    OCSP_CHECK_REVOCATION_FAILED(1028, ErrorInfo.Severity.WARNING, "Technical",
            "Die OCSP-Prüfung konnte nicht durchgeführt werden (1)", "TOLERATE_OCSP_FAILURE=true",
            "OCSP_CHECK_REVOCATION_FAILED"),
    OCSP_CHECK_REVOCATION_ERROR(1029, ErrorInfo.Severity.ERROR, "Technical",
            "Die OCSP-Prüfung konnte nicht durchgeführt werden (2)", "TOLERATE_OCSP_FAILURE=false",
            "OCSP_CHECK_REVOCATION_ERROR"),
    OCSP_CERT_MISSING(1030, ErrorInfo.Severity.ERROR, "Security",
            "OCSP-Zertifikat nicht in TSL-Informationen enthalten", "",
            "OCSP_CERT_MISSING"),
    OCSP_SIGNATURE_ERROR(1031, ErrorInfo.Severity.ERROR, "Security",
            "Signatur der Response ist nicht gültig.", "",
            "OCSP_SIGNATURE_ERROR"),
    OCSP_NOT_AVAILABLE(1032, ErrorInfo.Severity.ERROR, "Technical",
            "OCSP-Responder nicht verfügbar", "",
            "OCSP_NOT_AVAILABLE"),
    CERT_TYPE_INFO_MISSING(1033, ErrorInfo.Severity.ERROR, "Security",
            "Kein Element PolicyInformation vorhanden", "",
            "CERT_TYPE_INFO_MISSING"),
    MSG_1034(1034, ErrorInfo.Severity.ERROR, "Technical",
            "OCSP-Responder Proxy nicht erreichbar", "",
            "OCSP_PROXY_NOT_AVAILABLE"),

    CA_CERTIFICATE_REVOKED_IN_TSL(1036, ErrorInfo.Severity.ERROR, "Security",
            "QES-CA-Zertifikat des QES-EE-Zertifikates ist in TSL als revoked gekennzeichnet.", "",
            "CA_CERTIFICATE_REVOKED_IN_TSL"),


    MSG_1039(1039, ErrorInfo.Severity.WARNING, "Security",
            "Warnung, dass Offline-Modus aktiviert ist und keine OCSP-Statusabfrage durchgeführt wurde", "",
            "NO_OCSP_CHECK"),
    /**
     * Per its text, this applies only when ENFORCE_CERTHASH_CHECK is true and the OCSP response
     * carries no certHash extension; CERTHASH_MISMATCH covers a hash that is present but differs.
     */
    CERTHASH_EXTENSION_MISSING(1040, ErrorInfo.Severity.ERROR, "Security",
            "Bei der Onlinestatusprüfung ist ENFORCE_CERTHASH_CHECK auf ´true´ gesetzt, die OCSP-Response enthält jedoch keine certHash-Erweiterung", "",
            "CERTHASH_EXTENSION_MISSING"),
    CERTHASH_MISMATCH(1041, ErrorInfo.Severity.ERROR, "Security",
            "Der certHash in der OCSP-Response stimmt nicht mit dem certHash des vorliegenden Zertifikats überein.", "",
            "CERTHASH_MISMATCH"),
    TSL_CA_NOT_LOADED(1042, ErrorInfo.Severity.ERROR, "Technical",
            "Das TSL-Signer-CA-Zertifikat kann nicht aus dem sicheren Speicher des Systems geladen werden.", "",
            "TSL_CA_NOT_LOADED"),
    MSG_1043(1043, ErrorInfo.Severity.ERROR, "Technical",
            "CRL kann aus technischen Gründen nicht ausgewertet werden.", "",
            "CRL_CHECK_ERROR"),
    CERT_UNKNOWN(1044, ErrorInfo.Severity.WARNING, "Technical",
            "Warnung, dass zum angefragten Zertifikat keine Statusinformationen verfügbar sind.", "",
            "CERT_UNKNOWN"),
    MSG_1046(1046, ErrorInfo.Severity.ERROR, "Technical",
            "Es konnte keine ununterbrochene Kette zu einem vertrauenswürdigen QES-Wurzelzertifikat gefunden werden.", "",
            "QES_BUILD_CHAIN_FAILED"),
    /**
     * Severity is WARNING, so getSeverity() and the summary report a revocation at or before the
     * reference time as Warning rather than Error.
     */
    CERT_REVOKED(1047, ErrorInfo.Severity.WARNING, "Security",
            "Das Zertifikat wurde vor oder zum Referenzzeitpunkt widerrufen.", "",
            "CERT_REVOKED"),
    MSG_1048(1048, ErrorInfo.Severity.ERROR, "Technical",
            "Es ist ein Fehler bei der Prüfung des QCStatements aufgetreten (z. B. nicht vorhanden, obwohl gefordert).", "",
            "QC_STATEMENT_ERROR"),

    PROVIDED_OCSP_RESPONSE_NOT_VALID(1050, ErrorInfo.Severity.WARNING, "Technical",
            "Die einem TUC zur Zertifikatsprüfung beigefügte OCSP-Response zu dem zu prüfenden Zertifikat kann nicht erfolgreich gegen das Zertifikat validiert werden.", "",
            "PROVIDED_OCSP_RESPONSE_NOT_VALID"),
    MSG_1051(1051, ErrorInfo.Severity.ERROR, "Security",
            "Die in einem OCSP-Response zurückgelieferte Nonce stimmt nicht mit der Nonce des OCSP-Requests überein. ", "",
            "OCSP_NONCE_MISMATCH"),
    MSG_1052(1052, ErrorInfo.Severity.ERROR, "Security",
            "Attribut-Zertifikat kann dem übergebenen Basis-Zertifikat nicht zugeordnet werden.", "",
            "ATTR_CERT_MISMATCH"),
    MSG_1053(1053, ErrorInfo.Severity.ERROR, "Technical",
            "Die CRL kann nicht heruntergeladen werden.", "",
            "CRL_DOWNLOAD_ERROR"),
    MSG_1054(1054, ErrorInfo.Severity.ERROR, "Technical",
            "Eine verwendete CRL ist zum aktuellen Zeitpunkt nicht mehr gültig.", "",
            "CRL_OUTDATED_ERROR"),
    MSG_1055(1055, ErrorInfo.Severity.ERROR, "Security",
            "CRL-Signer-Zertifikat nicht in TSL-Informationen enthalten", "",
            "CRL_SIGNER_CERT_MISSING"),
    MSG_1056(1056, ErrorInfo.Severity.ERROR, "Security",
            "Das CRL-Signer-Zertifikat nicht in TSL-Informationen enthalten. ", "",
            "CRL_SIGNER_CERT_MISSING"),
    MSG_1057(1057, ErrorInfo.Severity.ERROR, "Security",
            "Signatur der CRL ist nicht gültig.", "",
            "CRL_SIGNATURE_ERROR"),
    OCSP_STATUS_ERROR(1058, ErrorInfo.Severity.ERROR, "Technical",
            "Die OCSP-Response enthält eine Exception-Meldung.", "",
            "OCSP_STATUS_ERROR"),

    CERT_ROLE_MISMATCH(1099, ErrorInfo.Severity.ERROR, "Security",
            "Rolle stimmt nicht mit der Vorgabe überein", "",
            "CERT_ROLE_MISMATCH"),
    /**
     * This semicolon ends the constant list and is required because fields and methods follow; the
     * trailing comma before it is legal Java.
     */
    ;

    /**
     * The getters are final, so no constant-specific class body can override the ErrorInfo
     * contract and return something other than these fields.
     */
    public final int code;

    @Override
    public final int getCode() {
        return code;
    }

    public final Severity severity;

    @Override
    public final Severity getSeverity() {
        return severity;
    }

    public final String errorType;

    @Override
    public final String getErrorType() {
        return errorType;
    }

    public final String errorText;

    @Override
    public final String getErrorText() {
        return errorText;
    }

    public final String detail;

    @Override
    public final String getDetail() {
        return detail;
    }

    public final String messageKey;

    @Override
    public final String getMessageKey() {
        return messageKey;
    }

    /**
     * Must stay a compile-time constant expression. An enum constructor may read a static field of
     * its own enum only if it is such a constant, because the constants are built before the other
     * static fields are initialised. The six %s slots are filled in the order code, severity,
     * errorType, errorText, detail, messageKey.
     */
    public static final String SUMMARY_FORMAT =
            "Code: %s\t" +
            "Severity: %s\t" +
            "ErrorType: %s\t" +
            "ErrorText: %s\t" +
            "Detail: %s\t" +
            "Meldungskürzel: %s";

    /**
     * Built once in the constructor; since every input field is final, the summary cannot drift
     * from them.
     */
    public final String summary;

    @Override
    public final String getSummary() {
        return summary;
    }

    /**
     * Runs once per constant during class initialisation. A null argument makes requireNonNull
     * throw, which surfaces as ExceptionInInitializerError and stops ErrorCode from loading at
     * all. code is a primitive int and needs no check.
     */
    ErrorCode(int code, Severity severity, String errorType, String errorText, String detail, String messageKey) {
        this.code = code;
        this.severity = Objects.requireNonNull(severity);
        this.errorType = Objects.requireNonNull(errorType);
        this.errorText = Objects.requireNonNull(errorText);
        this.detail = Objects.requireNonNull(detail);
        this.messageKey = Objects.requireNonNull(messageKey);
        // Severity is formatted through its toString, which returns its label. For example,
        // TSL_INIT_ERROR yields "Code: 1001\tSeverity: Error\tErrorType: Technical\tErrorText: Es
        // liegt keine gültige TSL vor\tDetail: \tMeldungskürzel: TSL_INIT_ERROR".
        this.summary = String.format(SUMMARY_FORMAT, this.code, this.severity, this.errorType, this.errorText, this.detail, this.messageKey);
    }

    /**
     * Returns summary rather than the constant name, so concatenation and logging show the full
     * record. Use name() where the identifier is needed; valueOf() still expects the name, not
     * this text.
     */
    @Override
    public String toString() {
        return this.summary;
    }
}
