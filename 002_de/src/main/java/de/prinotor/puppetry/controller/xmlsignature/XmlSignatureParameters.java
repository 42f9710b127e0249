/*
 * Immutable value that carries the packaging, target XPath, reference URI and enveloped-transform
 * flag from XmlSignatureService to XadesSigner.
 */
package de.prinotor.puppetry.controller.xmlsignature;

import eu.europa.esig.dss.SignaturePackaging;

public class XmlSignatureParameters {
    private final SignaturePackaging signaturePackaging;
    /**
     * When true, XadesSigner adds the enveloped-signature transform and, if there is no reference
     * URI, references the whole document.
     */
    private final boolean createEnvelopedSignature;
    private final String xPathLocation;
    /**
     * Null or empty means XadesSigner builds no URI-based reference from it.
     */
    private final String refUri;

    /**
     * The argument order differs from the field order: the reference URI comes third and the flag
     * last.
     */
    public XmlSignatureParameters(SignaturePackaging signaturePackaging, String xPathLocationString, String refURI, boolean createEnvelopedTransformationStep) {
        this.signaturePackaging = signaturePackaging;
        this.xPathLocation = xPathLocationString;
        this.refUri = refURI;
        this.createEnvelopedSignature = createEnvelopedTransformationStep;
    }

    public SignaturePackaging getSignaturePackaging() {
        return signaturePackaging;
    }

    public String getXPathLocation() {
        return xPathLocation;
    }

    public String getRefUri() {
        return refUri;
    }

    public boolean isCreateEnvelopedSignature() {
        return createEnvelopedSignature;
    }

    @Override
    public String toString() {
        return String.format("XMLSignatureParameter [signaturePackaging=%s, createEnvelopedTransformationStep=%s, xPathLocationString=%s, refURI=%s]",
                signaturePackaging, createEnvelopedSignature, xPathLocation, refUri);
    }
}
