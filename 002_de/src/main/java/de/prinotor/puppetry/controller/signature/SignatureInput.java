package de.prinotor.puppetry.controller.signature;

import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

/**
 * Signature formats with their signature type URI.
 */
public enum SignatureInput {
    XML("urn:ietf:rfc:3275"),
    CMS("urn:ietf:rfc:5652"),
    PDF("http://uri.etsi.org/02778/3"),
    S_MIME("urn:ietf:rfc:5751"),
    PKCS1("urn:ietf:rfc:3447");

    private final String type;

    SignatureInput(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The format with this signature type URI, or null.
     */
    public static SignatureInput fromType(String type) {
        for (SignatureInput input : values()) {
            if (input.type.equals(type)) {
                return input;
            }
        }
        return null;
    }

    /**
     * The format of a request: the type of the Base64Signature if known, else XML for a dss:Signature
     * or a Base64XML document and CMS for a Base64Signature alone. Base64Data is PDF or S/MIME by its MimeType, a bare binary string
     * without MimeType (as ExternalAuthenticate sends it) PKCS#1, anything else CMS.
     */
    public static SignatureInput of(DocumentType document, SignatureObject signatureObject) {
        if (signatureObject != null) {
            if (signatureObject.getBase64Signature() != null && fromType(signatureObject.getBase64Signature().getType()) != null) {
                return fromType(signatureObject.getBase64Signature().getType());
            }
            if (signatureObject.getSignature() != null) {
                return XML;
            }
        }
        if (document == null) {
            return signatureObject != null && signatureObject.getBase64Signature() != null ? CMS : XML;
        }
        if (document.getBase64XML() != null) {
            return XML;
        }
        String mimeType = document.getBase64Data() != null ? document.getBase64Data().getMimeType() : null;
        if (mimeType == null) {
            return PKCS1;
        }
        if (mimeType.equals("application/pdf") || mimeType.equals(PDF.type)) {
            return PDF;
        }
        if (mimeType.startsWith("message/") || mimeType.equals(S_MIME.type)) {
            return S_MIME;
        }
        return CMS;
    }
}
