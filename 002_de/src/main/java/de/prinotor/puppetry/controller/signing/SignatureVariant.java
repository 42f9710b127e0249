package de.prinotor.puppetry.controller.signing;

/**
 * Where the signature of a VerifyDocument request sits, decided by which of document and
 * signature object the request carries.
 */
public enum SignatureVariant {
    /** The signature object holds the signed content. */
    ENVELOPING,
    /** The document holds the signature. */
    ENVELOPED,
    /** The signature object signs the separate document. */
    DETACHED,
    /** Neither document nor signature. */
    NONE;

    public static SignatureVariant of(boolean hasDocument, boolean hasSignature) {
        if (hasDocument) {
            return hasSignature ? DETACHED : ENVELOPED;
        }
        return hasSignature ? ENVELOPING : NONE;
    }
}
