/*
 * Marks methods or types with the numbered PKI technical use case (TUC) they implement. Each TucId
 * constant holds the use case's German title, and optional indices narrow the mark to individual
 * steps.
 */
package de.prinotor.dranovia.errors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means the compiler discards the annotation, so reflection and runtime tools
 * cannot see it; it only labels code in the source.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TucUseCase {
    TucId tucId();
    String description() default "Implementation of the TUC";
    // When omitted, indices is the single-element array {0}.
    int[] indices() default 0;

    enum TucId {
        TUC_PKI_001("Periodische Aktualisierung TI-Vertrauensraum"),
        TUC_PKI_002("Gültigkeitsprüfung des Zertifikats"),
        TUC_PKI_003("CA-Zertifikat in TSL-Informationen finden"),
        TUC_PKI_004("Mathematische Prüfung der Zertifikatssignatur"),
        TUC_PKI_005("Adresse für Status- und Sperrprüfung ermitteln"),
        TUC_PKI_006("OCSP-Abfrage"),
        TUC_PKI_007("Prüfung Zertifikatstyp"),
        TUC_PKI_009("Rollenermittlung"),
        TUC_PKI_011("Prüfung des TSL-Signer-Zertifikates"),
        TUC_PKI_012("XML-Signatur- Prüfung"),
        TUC_PKI_013("Import neuer TI-Vertrauensanker"),
        TUC_PKI_016("Download der TSL-Datei"),
        TUC_PKI_017("Lokalisierung Download-Adresse"),
        TUC_PKI_018("Zertifikatsprüfung"),
        TUC_PKI_019("Prüfung der Aktualität der TSL"),
        TUC_PKI_020("XML-Dokument validieren"),
        TUC_PKI_021("CRL-Prüfung"),
        ;

        private final String description;

        public String getDescription() {
            return description;
        }

        TucId(String description) {
            this.description = description;
        }
    }
}
