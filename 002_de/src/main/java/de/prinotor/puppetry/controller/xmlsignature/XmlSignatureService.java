/*
 * Turns a SignRequest carrying one XML document into a SignResponse with an XAdES signature. sign
 * first gathers an optional OCSP response, from a file in the configuration directory or else from
 * the controller's OCSP responder. It then derives XmlSignatureParameters from the request's
 * placement options and hands the signing to XadesSigner. An enveloping result is returned as a
 * Base64Signature, while an enveloped result replaces the document content and is located through
 * a SignaturePtr XPath. Requests with both or neither of SignaturePlacement and IncludeObjects, or
 * with counter-excluding or parallel update modes, end in a ConnectorException.
 */
package de.prinotor.puppetry.controller.xmlsignature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.signature.SignatureInput;
import de.prinotor.puppetry.controller.signature.SignerService;
import de.prinotor.puppetry.controller.sigupdate.SigUpdateMode;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest.OptionalInputs;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest.OptionalInputs.IncludeObjects;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import eu.europa.esig.dss.SignaturePackaging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Signature;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss._1_0.core.schema.SignaturePlacement;
import oasis.names.tc.dss._1_0.core.schema.SignaturePtr;
import oasis.names.tc.dss_x._1_0.profiles.signaturepolicy.schema_.SignaturePolicyDetailsType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig_.SignatureType;

public class XmlSignatureService implements SignerService {

    /**
     * German error texts that are returned inside a ConnectorException.
     */
    private static final String xPathConflictMessage = "XPathFirstChildOf und XPathAfter sollten nicht gleichzeitig gesetzt sein";
    private static final String placementConflictMessage = "SignaturePlacement und IncludeObjects sollten nicht gleichzeitig gesetzt sein";
    private static final String placementMissingMessage = "SignaturePlacement oder IncludeObjects sollten gesetzt sein";
    /**
     * Looked up in ConfigHolder's configuration directory, and the whole file content is taken as
     * the base64 OCSP response.
     */
    private static final String ocspResponseFileName = "OCSP-Response_base64.txt";

    private static final Logger logger = LoggerFactory.getLogger(XmlSignatureService.class);
    /**
     * createParameters reads the optional inputs from this stored request, while sign works on the
     * request passed to it.
     */
    private final SignRequest signRequest;
    private final PuppetryController controller;

    public XmlSignatureService(PuppetryController controller, SignRequest signRequest) {
        this.controller = controller;
        this.signRequest = signRequest;
    }

    protected PuppetryController getController() {
        return controller;
    }

    @Override
    public SignatureInput getFormat() {
        return SignatureInput.XML;
    }

    @Override
    public SignRequest getRequest() {
        return signRequest;
    }

    @Override
    @SneakyThrows
    public SignResponse sign(PluggedCard card, X509Certificate[] certificateChain, SignRequest request, PrivateKey key) {
        final SignResponse response = new SignResponse();

        final var document = request.getDocument();
        // The raw XML bytes of the single document are the input for signing.
        byte[] toSign = document.getBase64XML();

        Optional<String> base64ocspResponse = Optional.empty();
        // Without a readable OCSP file the OCSP responder answers for the signer certificate. It
        // gives no answer for the status NOT_AVAILABLE, and the signature is then created without
        // revocation values.
        if (request.isIncludeRevocationInfo()) {
            // read the OCSP response
            base64ocspResponse = readOcspResponse();
            // The responder is asked only when the file is missing or unreadable, and the first
            // certificate of the chain is the one it is asked about.
            if (!base64ocspResponse.isPresent()) {
                base64ocspResponse = buildOcspResponse(certificateChain[0]);
            }
        }

        // create signature according to params
        SigUpdateMode mode = SigUpdateMode.fromRequest(request);
        // Parameters are built before the mode check, so placement errors are reported ahead of an
        // unsupported update mode.
        XmlSignatureParameters signatureParameter = createParameters(request);

        if (mode == SigUpdateMode.COUNTEREXCLUDING || mode == SigUpdateMode.PARALLEL) {
            String simpleName = mode.toString();
            String message = simpleName + " wird in XML-Signaturen nicht unterstützt";
            throw new ConnectorException(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT, message);
        }

        // A new signer for each call, which returns the complete signed XML as bytes, including
        // any embedded OCSP response.
        byte[] signatureValue = new XadesSigner(key, certificateChain).createSignature(toSign, signatureParameter, base64ocspResponse);

        // copy input document
        final var retDocument = new DocumentType();
        retDocument.setID(document.getID());
        retDocument.setRefType(document.getRefType());
        retDocument.setRefURI(document.getRefURI());
        // An empty schema reference list is sent back as null rather than as an empty list.
        retDocument.setSchemaRefs(document.getSchemaRefs().isEmpty() ? null : document.getSchemaRefs());
        retDocument.setShortText(document.getShortText());
        // base64XML starts empty; it only receives the signed document for non-enveloping signatures
        retDocument.withBase64XML(new byte[0]);

        // set modified input document as return value
        final var optionalOutputs = new SignResponse.OptionalOutputs();
        // The copied document is part of the response in both branches, and only its base64XML
        // content depends on the packaging.
        optionalOutputs.setDocumentWithSignature(retDocument);
        response.setOptionalOutputs(optionalOutputs);

        // Enveloping means the signature wraps the data, so the signed bytes become the signature
        // object and the returned document keeps its empty base64XML.
        if (signatureParameter.getSignaturePackaging() == SignaturePackaging.ENVELOPING) {
            final var signatureObject = new SignatureObject();

            try {
                // The signed bytes are parsed as an XML Signature type, and any JAXBException
                // while doing so becomes an E4001 ConnectorException.
                JAXBContext jaxbCertSignature = JAXBContext.newInstance(SignatureType.class);
                Unmarshaller unmarshaller = jaxbCertSignature.createUnmarshaller();
                unmarshaller.unmarshal(new StreamSource(new ByteArrayInputStream(signatureValue)), SignatureType.class);
            } catch (JAXBException e) {
                logger.error("Could not create Response", e);
                throw new ConnectorException(ConError.E4001_INTERNAL, e);
            }

            signatureObject.setBase64Signature(new Base64Signature(signatureValue, SignatureInput.XML.getType()));
            response.setSignatureObject(signatureObject);
        } else {
            // Enveloped: the signed document replaces the empty content set earlier.
            retDocument.withBase64XML(signatureValue);

            final var signatureObj = new SignatureObject();
            final var signatureFacets = new SignaturePtr();
            signatureFacets.setWhichDocument(document); // document to check, will be filled in response
            signatureFacets.setXPath(StringUtils.defaultIfEmpty(signatureParameter.getXPathLocation(), "/*") +
                    "/*[namespace-uri()='http://www.w3.org/2000/09/xmldsig#' and local-name()='Signature']");
            // position where to find the signature object (XPath-expression is relative to
            // InputDocument)
            signatureObj.setSignaturePtr(signatureFacets);
            response.setSignatureObject(signatureObj);
        }

        // The request id is copied unchanged into the response.
        response.setRequestID(request.getRequestID());

        return response;
    }

    /**
     * A missing or unreadable file yields empty with a warning, so signing still goes on. Content
     * is read in the platform default charset and is not trimmed.
     */
    private Optional<String> readOcspResponse() {
        File ocspResponseFile = new File(ConfigHolder.getInstance().getConfigDirectory(), ocspResponseFileName);
        if (!ocspResponseFile.exists()) {
            logger.warn("Die OCSP-Datei '{}' ist nicht vorhanden", ocspResponseFile);
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(FileUtils.readFileToString(ocspResponseFile, Charset.defaultCharset()));
        } catch (IOException e) {
            logger.warn("Die OCSP-Datei '{}' konnte nicht gelesen werden", ocspResponseFile);
            logger.warn("Exception", e);
            return Optional.empty();
        }
    }

    /**
     * The OCSP response (base64 of its DER encoding) of the OCSP responder for the certificate.
     */
    @SneakyThrows
    private Optional<String> buildOcspResponse(X509Certificate certificate) {
        // A null basic response from the responder ends in an empty result.
        BasicOCSPResp basicResponse = controller.getOcspResponder().buildOcspResponse(new X509CertificateHolder(certificate.getEncoded()));
        if (basicResponse == null) {
            return Optional.empty();
        }
        // Wraps the basic response with status SUCCESSFUL, then base64-encodes the DER encoding of
        // the full OCSPResp.
        OCSPResp response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, basicResponse);
        return Optional.of(Base64.getEncoder().encodeToString(response.getEncoded()));
    }

    @SneakyThrows
    private XmlSignatureParameters createParameters(SignRequest request) {
        // If there are no optional inputs, both values are null and the missing-placement error
        // follows below.
        SignaturePlacement signaturePlacement = Optional.ofNullable(signRequest.getOptionalInputs())
                .map(OptionalInputs::getSignaturePlacement).orElse(null);
        IncludeObjects includeObjects = Optional.ofNullable(signRequest.getOptionalInputs())
                .map(OptionalInputs::getIncludeObjects).orElse(null);

        String refUri = null;
        // An empty RefURI counts as none and leaves refUri null.
        if (StringUtils.isNotEmpty(request.getDocument().getRefURI())) {
            refUri = request.getDocument().getRefURI();
        }

        // Exactly one of SignaturePlacement and IncludeObjects must be set, and both or neither
        // raise E4023.
        if (signaturePlacement != null && includeObjects != null) {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN, placementConflictMessage);
        }

        if (signaturePlacement != null) {
            return createPlacementParameters(signaturePlacement, refUri);
        } else if (includeObjects != null) {
            return createEnvelopingParameters(includeObjects, refUri);
        } else {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN, placementMissingMessage);
        }
    }

    private XmlSignatureParameters createEnvelopingParameters(IncludeObjects includeObjects, String refUri) {
        // Enveloping takes no XPath location and no enveloped transform, and only the reference
        // URI carries over.
        return new XmlSignatureParameters(SignaturePackaging.ENVELOPING, null, refUri, false);
    }

    @SneakyThrows
    private XmlSignatureParameters createPlacementParameters(SignaturePlacement placement, String refUri) {
        SignaturePackaging signaturePackaging = null;
        String xPathLocationString = null;
        String xPathAfter;
        String xPathFirstChildOf;
        boolean createEnvelopedTransForm = false;

        xPathFirstChildOf = placement.getXPathFirstChildOf();
        xPathAfter = placement.getXPathAfter();

        // Both XPaths set raise E4023. Otherwise XPathFirstChildOf is used if present, else
        // XPathAfter, which may also be null.
        if (xPathFirstChildOf != null && xPathAfter != null) {
            throw new ConnectorException(ConError.E4023_ERROR_ON_SIGN, xPathConflictMessage);
        }
        xPathLocationString = (xPathFirstChildOf != null) ? xPathFirstChildOf : xPathAfter;

        // A placement always yields enveloped packaging.
        signaturePackaging = SignaturePackaging.ENVELOPED;
        // The placement's flag decides whether XadesSigner adds the enveloped-signature transform.
        if (placement.getCreateEnvelopedSignature()) {
            createEnvelopedTransForm = true;
        }

        // A null at any step of this chain leaves the identifier null, and then nothing below
        // changes.
        String signaturePolicyIdentifier = Optional.ofNullable(signRequest.getOptionalInputs())
                .map(OptionalInputs::getGenerateUnderSignaturePolicy)
                .map(SignaturePolicyDetailsType::getSignaturePolicyIdentifier)
                .orElse(null);

        if (StringUtils.isNotEmpty(signaturePolicyIdentifier)) {
            // For the one listed policy identifier, the placement's XPath is replaced by one that
            // selects any element with local name SignatureArzt, and any other identifier leaves
            // the values as they are.
            switch (signaturePolicyIdentifier) {
                case "urn:dranovia:fa:sak:nfdm:r1:v1":
                    signaturePackaging = SignaturePackaging.ENVELOPED;
                    xPathLocationString = "//*[local-name()=\"SignatureArzt\"]";
                    break;
                default:
                    break;
            }
        }
        XmlSignatureParameters xmlSignatureParameter = new XmlSignatureParameters(signaturePackaging, xPathLocationString, refUri, createEnvelopedTransForm);
        return xmlSignatureParameter;
    }
}
