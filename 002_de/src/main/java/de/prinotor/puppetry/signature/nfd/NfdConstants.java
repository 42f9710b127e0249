/*
 * Holds the signature type string that SignatureValidator.forSignatureType maps to
 * NfdSignatureValidator.
 */
package de.prinotor.puppetry.signature.nfd;

public class NfdConstants {

    public static final String nfdSignatureType = "urn:dranovia:fa:sak:nfdm:r1:v1";
}
