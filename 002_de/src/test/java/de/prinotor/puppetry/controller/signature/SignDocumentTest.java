/*
 * Signs documents with an SMC-B in each signature format and checks the results with the JDK's XML
 * signature API, BouncyCastle or PDFBox, and with VerifyDocument. Each test gets a fresh card lab,
 * a card and its C.SIG certificate from insertSmcb; every BouncyCastle and JDK check uses that
 * certificate. request, sign and verify shape one request, run it through DefaultSignatureStrategy
 * and read back VerifyDocument's high-level result, VALID or INVALID. The CMS test signs the
 * existing signature again to add a parallel or counter signature. Tampered copies are made by
 * replacing "gesund" with "krank" in the signed bytes.
 */
package de.prinotor.puppetry.controller.signature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.prinotor.puppetry.controller.CardLab;
import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.controller.sigupdate.SigUpdateMode;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.mail.internet.MimeMultipart;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;
import oasis.names.tc.dss._1_0.core.schema.Base64Signature;
import oasis.names.tc.dss._1_0.core.schema.ReturnUpdatedSignature;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss._1_0.core.schema.SignaturePlacement;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Documents signed for an SMC-B verify with the JDK or BouncyCastle and with VerifyDocument's
 * verifier, which reports a changed document invalid.
 */
class SignDocumentTest {

    @TempDir
    Path dir;

    /**
     * Set afresh by insertSmcb before each test.
     */
    private CardLab lab;
    private PluggedCard smcb;
    /**
     * The SMC-B's C.SIG certificate, against which every signature in this class must verify.
     */
    private X509Certificate certificate;

    @BeforeEach
    void insertSmcb() throws Exception {
        lab = new CardLab(dir);
        smcb = lab.insert(CardLab.card(CardType.SMCB), 1);
        certificate = lab.controller.getCertificateHandler().readCardCertificate(smcb.getCardHandle(), CertRefEnum.C_SIG).getX509Certificate();
    }

    @Test
    void xadesEnvelopedVerifies() throws Exception {
        DocumentType document = new DocumentType().withBase64XML("<Befund><Text>gesund</Text></Befund>".getBytes(StandardCharsets.UTF_8));
        SignaturePlacement placement = new SignaturePlacement();
        placement.setXPathFirstChildOf("/Befund");
        placement.setCreateEnvelopedSignature(true);
        // XML-DSig placed as first child of the root element and enveloped, so the signature ends
        // up inside the returned document.
        SignRequest request = request(document, SignatureInput.XML);
        request.getOptionalInputs().setSignaturePlacement(placement);

        byte[] signed = sign(request).getOptionalOutputs().getDocumentWithSignature().getBase64XML();

        assertTrue(jdkVerifies(signed));
        assertEquals("VALID", verify(new DocumentType().withBase64XML(signed), null));
        // The text change inside the signed element must make VerifyDocument report the document
        // invalid.
        byte[] changed = new String(signed, StandardCharsets.UTF_8).replace("gesund", "krank").getBytes(StandardCharsets.UTF_8);
        assertEquals("INVALID", verify(new DocumentType().withBase64XML(changed), null));
    }

    @Test
    void cadesEnvelopingDetachedParallelAndCounterVerify() throws Exception {
        byte[] data = "Befund: gesund".getBytes(StandardCharsets.UTF_8);
        SignRequest request = request(new DocumentType().withBase64Data(new Base64Data(data, "text/plain")), SignatureInput.CMS);
        // The same request is signed twice: with the content included the CMS is enveloping,
        // without it detached.
        request.getOptionalInputs().setIncludeEContent(true);
        byte[] enveloping = sign(request).getSignatureObject().getBase64Signature().getValue();
        request.getOptionalInputs().setIncludeEContent(false);
        byte[] detached = sign(request).getSignatureObject().getBase64Signature().getValue();

        assertTrue(bcVerifies(new CMSSignedData(enveloping)));
        // A detached signature verifies only with the data supplied next to it.
        assertTrue(bcVerifies(new CMSSignedData(new CMSProcessableByteArray(data), detached)));
        // The enveloping signature is verified from the signature alone, the detached one with the
        // document beside it.
        assertEquals("VALID", verify(null, signature(enveloping, SignatureInput.CMS)));
        assertEquals("VALID", verify(binary(data), signature(detached, SignatureInput.CMS)));
        // The detached signature checked against other data must be INVALID.
        assertEquals("INVALID", verify(binary("Befund: krank".getBytes(StandardCharsets.UTF_8)), signature(detached, SignatureInput.CMS)));

        // Adding a parallel signature to the enveloping one must leave two top-level signers.
        CMSSignedData parallel = new CMSSignedData(update(enveloping, SigUpdateMode.PARALLEL));
        assertEquals(2, parallel.getSignerInfos().size());
        assertTrue(bcVerifies(parallel));
        CMSSignedData counter = new CMSSignedData(update(enveloping, SigUpdateMode.COUNTERINCLUDING));
        // The counter signature sits under the first signer rather than at top level, so
        // bcVerifies does not see it and it is verified separately.
        SignerInformation counterSigner = counter.getSignerInfos().iterator().next().getCounterSignatures().iterator().next();
        assertTrue(bcVerifies(counter));
        assertTrue(counterSigner.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
    }

    @Test
    void padesVerifiesWithBouncyCastle() throws Exception {
        // A blank one-page PDF from PDFBox is the input.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        // The signed PDF comes back as the signature value, not as a document with signature.
        byte[] signed = sign(request(new DocumentType().withBase64Data(new Base64Data(pdf.toByteArray(), "application/pdf")), SignatureInput.PDF))
                .getSignatureObject().getBase64Signature().getValue();

        try (PDDocument document = PDDocument.load(signed)) {
            PDSignature signature = document.getLastSignatureDictionary();
            // The byte ranges of the last signature dictionary are the detached content of the CMS
            // held in its Contents.
            assertTrue(bcVerifies(new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(signed)), signature.getContents(signed))));
        }
    }

    @Test
    void smimeVerifies() throws Exception {
        // A minimal mail with CRLF line ends, signed as S/MIME.
        String mail = "From: praxis@example.org\r\nTo: kasse@example.org\r\nSubject: Befund\r\nContent-Type: text/plain\r\n\r\nBefund: gesund\r\n";
        byte[] signed = sign(request(binary(mail.getBytes(StandardCharsets.UTF_8)), SignatureInput.S_MIME))
                .getOptionalOutputs().getDocumentWithSignature().getBase64Data().getValue();

        // The signed message must parse to a multipart whose first signer verifies with the C.SIG
        // certificate.
        SMIMESigned smime = new SMIMESigned((MimeMultipart) EmlStorage.parse(signed).getContent());
        assertTrue(smime.getSignerInfos().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
        assertEquals("VALID", verify(null, signature(signed, SignatureInput.S_MIME)));
        // The changed body text must make the signed message invalid.
        byte[] changed = new String(signed, StandardCharsets.UTF_8).replace("gesund", "krank").getBytes(StandardCharsets.UTF_8);
        assertEquals("INVALID", verify(null, signature(changed, SignatureInput.S_MIME)));
    }

    @Test
    void onlyTheHbaSignsSeveralDocumentsAtOnce() throws Exception {
        // One request given twice: DefaultSignatureStrategy must refuse the batch for an SMC-B
        // with E4118, while HbaSignatureStrategy must answer both for an HBA.
        SignRequest request = request(binary("Befund".getBytes(StandardCharsets.UTF_8)), SignatureInput.CMS);
        assertEquals(ConError.E4118_BATCH_SIGNATURES_ONLY_SUPPORTED_FOR_HBA, assertThrows(ConnectorException.class,
                () -> new DefaultSignatureStrategy(lab.controller).sign(lab.context, smcb, List.of(request, request), SignatureMode.NONE)).getError());
        PluggedCard hba = lab.insert(CardLab.card(CardType.HBAX), 2);
        assertEquals(2, new HbaSignatureStrategy(lab.controller).sign(lab.context, hba, List.of(request, request), SignatureMode.NONE).size());
    }

    /**
     * Signs an existing CMS signature again as binary input with content included; PARALLEL picks
     * the parallel update type and any other mode the document-including counter signature.
     */
    private byte[] update(byte[] signature, SigUpdateMode mode) throws Exception {
        SignRequest request = request(binary(signature), SignatureInput.CMS);
        request.getOptionalInputs().setIncludeEContent(true);
        ReturnUpdatedSignature update = new ReturnUpdatedSignature();
        update.setType(SigUpdateMode.PARALLEL == mode ? "http://ws.dranovia.de/conn/sig/sigupdate/parallel"
                : "http://ws.dranovia.de/conn/sig/sigupdate/counter/documentincluding");
        request.getOptionalInputs().setReturnUpdatedSignature(update);
        return sign(request).getSignatureObject().getBase64Signature().getValue();
    }

    private static DocumentType binary(byte[] data) {
        return new DocumentType().withBase64Data(new Base64Data(data, "application/octet-stream"));
    }

    /**
     * Wraps a signature value with the type string of the given format.
     */
    private static SignatureObject signature(byte[] value, SignatureInput format) {
        SignatureObject signature = new SignatureObject();
        signature.setBase64Signature(new Base64Signature(value, format.getType()));
        return signature;
    }

    /**
     * Each signer must be identified by exactly this test's C.SIG certificate and verify with it;
     * one mismatch gives false, and no signers gives true.
     */
    private boolean bcVerifies(CMSSignedData signed) throws Exception {
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            // next throws if the signed data carries no certificate matching the signer.
            X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            if (!holder.equals(new JcaX509CertificateHolder(certificate)) || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every request carries the same request ID "R1" and the signature type of its format.
     */
    private SignRequest request(DocumentType document, SignatureInput format) {
        SignRequest request = new SignRequest().withDocument(document);
        request.setRequestID("R1");
        request.setOptionalInputs(new SignRequest.OptionalInputs());
        request.getOptionalInputs().setSignatureType(format.getType());
        return request;
    }

    /**
     * Signs one request with the SMC-B through DefaultSignatureStrategy and returns the single
     * response.
     */
    private SignResponse sign(SignRequest request) throws Exception {
        List<SignResponse> responses = new DefaultSignatureStrategy(lab.controller).sign(lab.context, smcb, List.of(request), SignatureMode.NONE);
        return responses.get(0);
    }

    /**
     * SignatureInput.of picks the verifier from whichever of document and signature is present, so
     * either may be null.
     */
    private String verify(DocumentType document, SignatureObject signature) throws Exception {
        VerifyDocument request = new VerifyDocument();
        request.setContext(lab.context);
        request.setDocument(document);
        request.setSignatureObject(signature);
        Verifier verifier = SignatureStrategy.createVerifier(lab.controller, SignatureInput.of(document, signature));
        return new DefaultSignatureStrategy(lab.controller).verify(request, verifier).getVerificationResult().getHighLevelResult();
    }

    /**
     * Checks the XML signature against the certificate's public key only, with no chain or
     * revocation check.
     */
    private boolean jdkVerifies(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document dom = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        Element signature = (Element) dom.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
        DOMValidateContext context = new DOMValidateContext(certificate.getPublicKey(), signature);
        // Every Id attribute is registered as an XML ID so same-document references like "#id" can
        // be resolved; otherwise validation cannot find the referenced elements.
        NodeList all = dom.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            if (((Element) all.item(i)).hasAttribute("Id")) {
                context.setIdAttributeNS((Element) all.item(i), null, "Id");
            }
        }
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
    }
}
