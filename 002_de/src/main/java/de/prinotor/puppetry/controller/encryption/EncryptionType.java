/*
 * Lists the supported encryption formats, each with a display name and an identifying URI. fromUri
 * maps a URI back to its constant.
 */
package de.prinotor.puppetry.controller.encryption;

public enum EncryptionType {

    XML_ENC("XMLEnc", "http://www.w3.org/TR/xmlenc-core/"),
    CMS("CMS", "urn:ietf:rfc:5652"),
    S_MIME("S/MIME", "urn:ietf:rfc:5751");



    private String name;
    private String uri;

    EncryptionType(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public static EncryptionType fromUri(String uri) {
        for (EncryptionType encryptionType : EncryptionType.values()) {
            if (encryptionType.getUri().equals(uri)) {
                return encryptionType;
            }
        }
        // An unknown or null URI throws instead of returning null; urn:ietf:rfc:5652 gives CMS,
        // and any other unlisted string fails.
        throw new IllegalArgumentException("EncryptionType with URI " + uri + " is not supported!");
    }

}
