/*
 * Signs an XML document as XAdES Baseline B with the private key and certificate chain given at
 * construction, and can afterwards add an OCSP response as unsigned revocation values.
 * createSignature builds an in-memory PKCS#12 token from the key and chain via
 * openTokenConnection. It sets up the reference and transforms from XmlSignatureParameters, lets
 * the DSS XAdESService compute the data to sign, signs it with the token and assembles the signed
 * document. When an OCSP response is passed, embedOcspResponse reparses the signed bytes, and
 * appendRevocationValues hangs a revocation block under each QualifyingProperties element before
 * the document is written out again.
 */
package de.prinotor.puppetry.controller.xmlsignature;

import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.connection.ConError;

import eu.europa.esig.dss.DSSDocument;
import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.DomUtils;
import eu.europa.esig.dss.InMemoryDocument;
import eu.europa.esig.dss.SignatureLevel;
import eu.europa.esig.dss.SignatureValue;
import eu.europa.esig.dss.ToBeSigned;
import eu.europa.esig.dss.token.DSSPrivateKeyEntry;
import eu.europa.esig.dss.token.Pkcs12SignatureToken;
import eu.europa.esig.dss.token.SignatureTokenConnection;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.xades.DSSReference;
import eu.europa.esig.dss.xades.DSSTransform;
import eu.europa.esig.dss.xades.XAdESSignatureParameters;
import eu.europa.esig.dss.xades.signature.XAdESService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps only the key and chain between calls; each createSignature call opens and closes its own
 * token.
 */
public class XadesSigner {

    private final static Logger logger = LoggerFactory.getLogger(XadesSigner.class);

    private final PrivateKey privateKey;
    private final X509Certificate[] certificates;

    /**
     * Both arguments are required, so a null for either throws NullPointerException here rather
     * than during signing.
     */
    public XadesSigner(PrivateKey privateKey, X509Certificate[] certificateChain) {
        this.privateKey = Objects.requireNonNull(privateKey);
        this.certificates = Objects.requireNonNull(certificateChain);
    }

    @SneakyThrows
    public byte[] createSignature(byte[] inputDocumentBytes, XmlSignatureParameters sigPara, Optional<String> base64ocspResponse) {
        // The same in-memory document serves as the reference contents, as input to getDataToSign
        // and as input to signDocument.
        InMemoryDocument toBeSigned = new InMemoryDocument(inputDocumentBytes);

        // Try-with-resources closes the token whether signing succeeds or fails.
        try (SignatureTokenConnection token = openTokenConnection()) {

            // Takes the first key entry of the token, and its certificate and chain are what go
            // into the signature parameters.
            DSSPrivateKeyEntry dssPrivateKeyEntry = token.getKeys().get(0);
            final XAdESSignatureParameters parameters = new XAdESSignatureParameters();

            // Baseline B adds no timestamps or revocation data during signing, so revocation
            // values come only from the later OCSP step.
            parameters.setSignatureLevel(SignatureLevel.XAdES_BASELINE_B);
            parameters.setEn319132(false);

            // The packaging and the XPath of the place where the signature goes come straight from
            // the caller's parameters.
            parameters.setSignaturePackaging(sigPara.getSignaturePackaging());
            parameters.setXPathLocationString(sigPara.getXPathLocation());

            // SHA-256 is used both for the signature and for the reference digest set below.
            final DigestAlgorithm signDigestAlgo = DigestAlgorithm.SHA256;
            parameters.setDigestAlgorithm(signDigestAlgo);
            parameters.setSigningCertificate(dssPrivateKeyEntry.getCertificate());
            parameters.setCertificateChain(dssPrivateKeyEntry.getCertificateChain());

            final DSSReference dssReference = null;
            DSSReference dr = new DSSReference();
            // There are three cases. Enveloped with no reference URI gives URI "" (the whole
            // document) and a random id such as r-<uuid>. A given URI such as "#doc1" gives id
            // "r-doc1" and URI "#doc1". Otherwise the reference keeps no id or URI and is not
            // handed to DSS.
            if (sigPara.isCreateEnvelopedSignature() && StringUtils.isEmpty(sigPara.getRefUri())) {
                dr.setId("r-" + UUID.randomUUID().toString());
                dr.setUri(""); //$NON-NLS-1$
            } else if (StringUtils.isNotEmpty(sigPara.getRefUri())) {
                dr.setId("r-" + StringUtils.removeStart(sigPara.getRefUri(), "#")); //$NON-NLS-1$ //$NON-NLS-2$
                dr.setUri(sigPara.getRefUri());
            }

            dr.setDigestMethodAlgorithm(signDigestAlgo);
            dr.setContents(toBeSigned);

            // Order matters here: the enveloped-signature transform drops the signature element
            // first, then exclusive canonicalization runs on what is left, and every reference
            // gets that canonicalization step.
            List<DSSTransform> transforms = new ArrayList<DSSTransform>();
            if (sigPara.isCreateEnvelopedSignature()) {
                DSSTransform transform = new DSSTransform();
                transform.setAlgorithm("http://www.w3.org/2000/09/xmldsig#enveloped-signature"); //$NON-NLS-1$
                transforms.add(transform);
            }
            final DSSTransform transform = new DSSTransform();
            transform.setAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#"); //$NON-NLS-1$
            transforms.add(transform);
            dr.setTransforms(transforms);

            // the explicit reference is only used for enveloped signatures or a given reference URI
            List<DSSReference> references = Arrays.asList(new DSSReference[]{dr});
            if (sigPara.isCreateEnvelopedSignature() || StringUtils.isNotEmpty(sigPara.getRefUri())) {
                parameters.setReferences(references);
            }

            // Create common certificate verifier
            final CommonCertificateVerifier commonCertificateVerifier = new CommonCertificateVerifier();

            // Create XAdES service for signature
            XAdESService service = new XAdESService(commonCertificateVerifier);

            // Get the SignedInfo segment that need to be signed.
            ToBeSigned dataToSign = service.getDataToSign(toBeSigned, parameters);

            // This function obtains the signature value for signed information using the
            // private key and specified algorithm
            SignatureValue signatureValue = token.sign(dataToSign, parameters.getDigestAlgorithm(), dssPrivateKeyEntry);

            // We invoke the xadesService to sign the document with the signature value
            // obtained in
            // the previous step.
            DSSDocument signedDocument = service.signDocument(toBeSigned, parameters, signatureValue);

            // Writes the DSS result to a byte array so the optional OCSP step can work on plain
            // bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            signedDocument.writeTo(baos);
            byte[] signedResult = baos.toByteArray();
            // embed the OCSP response if one was read
            if (base64ocspResponse.isPresent()) {
                // Added after signing, so the OCSP response sits in unsigned properties and does
                // not change the signature value.
                signedResult = embedOcspResponse(base64ocspResponse.get(), signedResult);
            }
            return signedResult;
        } catch (TransformerException | IOException | KeyStoreException e) {
            logger.error("Fehler beim Signieren", e);
            throw new ConnectorException(ConError.E4001_INTERNAL, "Fehler beim Signieren", e);
        }
    }


    /**
     * Matches QualifyingProperties by local name in any namespace and appends revocation values
     * under each match before serializing the tree anew. With no match the document is only
     * written out again.
     */
    @SneakyThrows
    protected byte[] embedOcspResponse(String base64ocspResponse, byte[] signed) throws TransformerException {
        Document ocspResponseToEmbedDOM;
        ocspResponseToEmbedDOM = DomUtils.buildDOM(signed);

        String xpathOCSPSignature = "//*[local-name()=\"QualifyingProperties\"]";
        NodeList ocspSigNode = DomUtils.getNodeList(ocspResponseToEmbedDOM.getDocumentElement(), xpathOCSPSignature);

        for (int i = 0; i < ocspSigNode.getLength(); i++) {
            Node nodeToSign = ocspSigNode.item(i);
            appendRevocationValues(base64ocspResponse, nodeToSign);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Source source = new DOMSource(ocspResponseToEmbedDOM);
        Result streamResultHtml = new StreamResult(baos);
        Transformer aTransformer = DomUtils.getSecureTransformer();
        // The output declares and uses ISO-8859-15, so the returned bytes may differ in encoding
        // from what DSS wrote.
        aTransformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-15");
        aTransformer.transform(source, streamResultHtml);
        signed = baos.toByteArray();
        return signed;
    }

    /**
     * Packs the constructor's chain and key into PKCS#12 bytes and opens them from a byte stream
     * as a DSS token, with AuthenticationData.STORE_PASS as the store password.
     */
    private SignatureTokenConnection openTokenConnection() throws KeyStoreException {
        byte[] keystore = CertificateUtils.encodeKeyStore(certificates, privateKey);
        InputStream p12Stream = new ByteArrayInputStream(keystore);
        KeyStore.PasswordProtection protParam = new KeyStore.PasswordProtection(AuthenticationData.STORE_PASS);
        SignatureTokenConnection signingToken = new Pkcs12SignatureToken(p12Stream, protParam);
        return signingToken;
    }

    /**
     * Builds
     * UnsignedProperties/UnsignedSignatureProperties/RevocationValues/OCSPValues/EncapsulatedOCSPValue
     * in the XAdES 1.3.2 namespace and puts the base64 text in as given. The block is appended to
     * the given QualifyingProperties, after its SignedProperties.
     */
    protected void appendRevocationValues(String base64, Node nodeToSign) {

        Node qualifyingProperties = nodeToSign;
        Document ocspResponseToEmbedDOM = qualifyingProperties.getOwnerDocument();

        // All created elements use the XAdES 1.3.2 namespace with the prefix xades, whatever
        // prefix the signed document itself uses.
        final String xades132nsUri = "http://uri.etsi.org/01903/v1.3.2#";

        // UnsignedProperties
        Element unsignedPropertiesE = ocspResponseToEmbedDOM.createElementNS(xades132nsUri, "xades:UnsignedProperties");
        // Each appendChild returns the child it added, so the chain builds the nesting down to
        // EncapsulatedOCSPValue one level at a time.
        Element unsignedSignaturePropertiesE = (Element) unsignedPropertiesE.appendChild(ocspResponseToEmbedDOM.createElementNS(xades132nsUri, "xades:UnsignedSignatureProperties"));

        Element revocationValuesE = (Element) unsignedSignaturePropertiesE.appendChild(ocspResponseToEmbedDOM.createElementNS(xades132nsUri, "xades:RevocationValues"));
        Element ocspValuesE = (Element) revocationValuesE.appendChild(ocspResponseToEmbedDOM.createElementNS(xades132nsUri, "xades:OCSPValues"));
        Element encapsulatedOCSPValue = (Element) ocspValuesE.appendChild(ocspResponseToEmbedDOM.createElementNS(xades132nsUri, "xades:EncapsulatedOCSPValue"));
        // The string goes in as text unchanged, with no decoding or base64 check.
        encapsulatedOCSPValue.setTextContent(base64);
        // The finished block is attached last, as the final child of QualifyingProperties.
        qualifyingProperties.appendChild(unsignedPropertiesE);
    }
}
