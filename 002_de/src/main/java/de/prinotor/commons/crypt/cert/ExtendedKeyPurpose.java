package de.prinotor.commons.crypt.cert;

import de.prinotor.commons.processing.Processable;

/**
 * Extended key usage purposes (KeyPurposeId) with their OIDs.
 */
@Processable
public enum ExtendedKeyPurpose {

    /** identifies a key for TLS WWW server authentication */
    ID_KP_SERVERAUTH("1.3.6.1.5.5.7.3.1"),

    /** identifies a key for TLS WWW client authentication */
    ID_KP_CLIENTAUTH("1.3.6.1.5.5.7.3.2"),

    /** identifies a key for signing executable code */
    ID_KP_CODESIGNING("1.3.6.1.5.5.7.3.3"),

    /** identifies a key for email signature */
    ID_KP_EMAILPROTECTION("1.3.6.1.5.5.7.3.4"),

    /** identifies a key for the endpoint of an IPSec tunnel */
    ID_KP_IPSECENDSYSTEM("1.3.6.1.5.5.7.3.5"),

    /** identifies a key for an IPSec tunnel */
    ID_KP_IPSECTUNNEL("1.3.6.1.5.5.7.3.6"),

    /**
     * identifies a key that an user in an IPsec tunnel can expect the other
     * party to use
     */
    ID_KP_IPSECUSER("1.3.6.1.5.5.7.3.7"),

    /** identifies a key for binding a hash of content to a time */
    ID_KP_TIMESTAMPING("1.3.6.1.5.5.7.3.8"),

    /** Signing of OCSP responses */
    OCSP_SIGNING("1.3.6.1.5.5.7.3.9"),

    /**
     * The last arc jumps from 9 to 19, so values cannot be derived from ordinal().
     */
    WIRELESS_ACCESS("1.3.6.1.5.5.7.3.19");

    /**
     * Dotted-decimal OID, returned unchanged by getValue. Comparisons must use the same textual
     * form.
     */
    private final String value;

    ExtendedKeyPurpose(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
