/*
 * Creates one SMC-B through the REST endpoint, inserts it into slot 1 of the first client's first
 * terminal, and exercises the certificate, encryption, signature and external authentication SOAP
 * services against its card handle. The tests read the card's certificates back with certificate
 * and check the service results locally with the JDK, Bouncy Castle and CmsCrypto, using the
 * private keys that CardCertificates finds for the plugged card. The static rig, card and handle
 * are shared by all tests, and settings some tests make on the card's QesData stay for the tests
 * that run after them.
 */
package de.prinotor.puppetry.service;

import static de.prinotor.puppetry.ProgramRig.CONTEXT;
import static de.prinotor.puppetry.ProgramRig.text;
import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.encryption.SimulatedDocumentCrypto;
import de.prinotor.puppetry.controller.security.CardCertificates;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.qes.DecryptDocument;
import de.prinotor.puppetry.domain.config.card.qes.EncryptDocument;
import de.prinotor.puppetry.domain.config.card.qes.ExternalAuthenticate;
import de.prinotor.puppetry.domain.config.card.qes.QesData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Card certificates, encryption, signing and external authentication of an SMC-B over SOAP. */
class DocumentServicesTest {

    /**
     * Namespaces of the connector common types, the DSS core schema and the signature service,
     * reused when building requests.
     */
    private static final String CONN = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0";
    private static final String DSS = "urn:oasis:names:tc:dss:1.0:core:schema";
    private static final String SIGNATURE = "http://ws.dranovia.de/conn/SignatureService/v7.4";

    /**
     * Set once in start: the card configuration, its runtime counterpart and its handle.
     */
    private static ProgramRig rig;
    private static SMCB smcb;
    private static PluggedCard card;
    private static String handle;

    @BeforeAll
    static void start() throws Exception {
        // Registered before any certificate or CMS work in the tests.
        Security.addProvider(new BouncyCastleProvider());
        rig = ProgramRig.connector(AuthenticationMechanism.NONE, null);
        // Angelegt wie über die REST-Schnittstelle: ohne Schlüsselpaar, das legt der Endpunkt an, und ohne Ablaufdatum.
        String id = new ObjectMapper().readTree(rig.call("POST", "healthcards", "{\"cardType\":\"SMCB\",\"iccsn\":\"80276001011699900021\","
                + "\"cardHolderName\":\"Praxis Dr. Test\"}").body()).get("id").asText();
        // The id from the JSON answer looks the card up in the configuration; the cast relies on
        // cardType SMCB in the request.
        smcb = (SMCB) rig.controller.getConfiguration().getCardById(id);
        // PIN status and an empty QesData are set on the configured object before insertion.
        smcb.setInitialPinStatus(PINStatus.NO_ERROR);
        smcb.setQesData(new QesData());
        RuntimeClient client = rig.controller.getRuntime().getClients().get(0);
        // Inserted directly through the card manager, not over REST; the plugged card found in
        // slot 1 then supplies the handle used in every request.
        rig.controller.getCardManager().insertCard(client.getClientConfig().getId(), client.getTerminals().get(0).getTerminalConfig().getId(), 1, id);
        card = client.getTerminals().get(0).findCardBySlot(1).get();
        handle = card.getCardHandle();
    }

    @AfterAll
    static void stop() throws Exception {
        rig.close();
    }

    @Test
    void cardCertificateIsReadAndVerified() throws Exception {
        // VerifyCertificate gets the card's own C.AUT certificate and must answer VALID; the
        // expiration must start with that certificate's notAfter day as yyyy-MM-dd, so the test
        // holds for whatever expiry the card has.
        X509Certificate aut = certificate("C.AUT");
        String verified = rig.call("certificateservice", "<VerifyCertificate xmlns=\"http://ws.dranovia.de/conn/CertificateService/v6.0\">" + CONTEXT
                + "<X509Certificate>" + Base64.getEncoder().encodeToString(aut.getEncoded()) + "</X509Certificate></VerifyCertificate>").body();
        assertThat(text(verified, "VerificationResult")).isEqualTo("VALID");
        String expiration = rig.call("certificateservice", "<CheckCertificateExpiration xmlns=\"http://ws.dranovia.de/conn/CertificateService/v6.0\">"
                + "<CardHandle xmlns=\"" + CONN + "\">" + handle + "</CardHandle>" + CONTEXT + "</CheckCertificateExpiration>").body();
        assertThat(text(expiration, "validity")).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(aut.getNotAfter()));
    }

    @Test
    void documentIsEncryptedForTheCardAndDecryptedAgain() throws Exception {
        // the sample the first start wrote
        byte[] sample = Files.readAllBytes(SimulatedDocumentCrypto.getSampleDirectory(ConfigHolder.getInstance().getDataDirectory())
                .toPath().resolve(SimulatedDocumentCrypto.CMS_FILE));
        // Both directions below are compared with this sample, so it must exist and not be empty.
        assertThat(sample).isNotEmpty();
        // With these settings the encryption returns CMS whose content is the sample, not the text
        // sent, and decryption answers with the sample as well.
        smcb.getQesData().setEncryptDocument(EncryptDocument.BINAER_DOCUMENT);
        smcb.getQesData().setDecryptDocument(DecryptDocument.CMS_DOCUMENT);
        String encrypted = text(rig.call("encryptionservice", "<EncryptDocument xmlns=\"http://ws.dranovia.de/conn/EncryptionService/v6.1\">" + CONTEXT
                + document("Befund: gesund") + "</EncryptDocument>").body(), "Base64Data");
        // Decrypted locally with the card's C.ENC certificate and the private key CardCertificates
        // finds for C_ENC.
        assertThat(CmsCrypto.decrypt(Base64.getDecoder().decode(encrypted), certificate("C.ENC"), CardCertificates.findPrivateKey(card, CertRefEnum.C_ENC)))
                .isEqualTo(sample);
        // The encrypted value goes back in a DecryptDocument that names the card's key; the
        // decoded answer must again equal the sample.
        String decrypted = text(rig.call("encryptionservice", "<DecryptDocument xmlns=\"http://ws.dranovia.de/conn/EncryptionService/v6.1\">" + CONTEXT
                + "<PrivateKeyOnCard><CardHandle xmlns=\"" + CONN + "\">" + handle + "</CardHandle></PrivateKeyOnCard>"
                + "<Document xmlns=\"" + CONN + "\"><Base64Data xmlns=\"" + DSS + "\">" + encrypted + "</Base64Data></Document></DecryptDocument>").body(),
                "Base64Data");
        assertThat(Base64.getDecoder().decode(decrypted)).isEqualTo(sample);
    }

    @Test
    void nfdIsSignedVerifiedAndASigningJobStopped() throws Exception {
        // The first job is signed asynchronously and stopped after half a second; its answer then
        // has no SignResponse, and stopping the same job again gives Code 4243.
        String stopped = jobNumber();
        CompletableFuture<String> cancelled = rig.async("signatureservice", signDocument(stopped));
        Thread.sleep(500);
        assertThat(text(rig.call("signatureservice", "<StopSignature xmlns=\"" + SIGNATURE + "\">" + CONTEXT + "<JobNumber>" + stopped
                + "</JobNumber></StopSignature>").body(), "Result")).isEqualTo("OK");
        assertThat(text(cancelled.get(), "SignResponse")).isNull();
        assertThat(text(rig.call("signatureservice", "<StopSignature xmlns=\"" + SIGNATURE + "\">" + CONTEXT + "<JobNumber>" + stopped
                + "</JobNumber></StopSignature>").body(), "Code")).isEqualTo("4243");

        // A fresh job number must differ from the stopped one; this job is signed synchronously.
        String job = jobNumber();
        assertThat(job).isNotEqualTo(stopped);
        // The decoded document must show the signature as the first child of SignatureArzt, the
        // place requested by XPathFirstChildOf.
        String signed = text(rig.call("signatureservice", signDocument(job)).body(), "Base64XML");
        assertThat(new String(Base64.getDecoder().decode(signed), StandardCharsets.ISO_8859_1)).contains("<SignatureArzt><ds:Signature");
        String valid = verify(signed);
        assertThat(text(valid, "HighLevelResult")).isEqualTo("VALID");
        assertThat(text(valid, "SigMathOK")).isEqualTo("urn:oasis:names:tc:dss:1.0:detail:valid");
        // ISO-8859-1 maps each byte to one char and back, so the round trip changes only the
        // CDM_VERSION attribute, which is signed content and must make both results invalid.
        String changed = new String(Base64.getDecoder().decode(signed), StandardCharsets.ISO_8859_1).replace("CDM_VERSION=\"1.4.0\"", "CDM_VERSION=\"1.4.1\"");
        String invalid = verify(Base64.getEncoder().encodeToString(changed.getBytes(StandardCharsets.ISO_8859_1)));
        assertThat(text(invalid, "HighLevelResult")).isEqualTo("INVALID");
        assertThat(text(invalid, "SigMathOK")).isEqualTo("urn:oasis:names:tc:dss:1.0:detail:invalid");

        // CMS whose SignedData does not carry the signer's certificate
        byte[] cms = CmsCrypto.sign("Befund: gesund".getBytes(StandardCharsets.UTF_8), false, certificate("C.AUT"),
                CardCertificates.findPrivateKey(card, CertRefEnum.C_AUT), null);
        // Sent as Base64Data with a binary MIME type; the test expects INVALID.
        String withoutCertificate = rig.call("signatureservice", "<VerifyDocument xmlns=\"" + SIGNATURE + "\">" + CONTEXT + "<Document><Base64Data xmlns=\""
                + DSS + "\" MimeType=\"application/octet-stream\">" + Base64.getEncoder().encodeToString(cms) + "</Base64Data></Document></VerifyDocument>").body();
        assertThat(text(withoutCertificate, "HighLevelResult")).isEqualTo("INVALID");
    }

    @Test
    void challengeIsSignedWithTheAuthenticationKey() throws Exception {
        // With this setting the answer is an RSASSA-PKCS1-v1_5 signature; the request sends the
        // SHA-256 digest of the challenge, and SHA256withRSA hashes the raw challenge the same
        // way, so the signature verifies against C.AUT.
        smcb.getQesData().setExternalAuthenticate(ExternalAuthenticate.NOT_QUALIFIED_256_RSASSA_PKCS1_V1_5_SMCB);
        byte[] challenge = "challenge".getBytes(StandardCharsets.UTF_8);
        String answer = rig.call("authsignatureservice", "<ExternalAuthenticate xmlns=\"" + SIGNATURE + "\"><CardHandle xmlns=\"" + CONN + "\">"
                + handle + "</CardHandle>" + CONTEXT + "<OptionalInputs><SignatureType xmlns=\"" + DSS + "\">urn:ietf:rfc:3447</SignatureType>"
                + "</OptionalInputs><BinaryString><Base64Data xmlns=\"" + DSS + "\">"
                + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(challenge)) + "</Base64Data></BinaryString>"
                + "</ExternalAuthenticate>").body();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(certificate("C.AUT"));
        signature.update(challenge);
        assertThat(signature.verify(Base64.getDecoder().decode(text(answer, "Base64Signature")))).isTrue();
    }

    /**
     * Reads one certificate by reference, such as C.AUT or C.ENC, with ReadCardCertificate and
     * parses the Base64 X509Certificate element of the answer.
     */
    private static X509Certificate certificate(String ref) throws Exception {
        String answer = rig.call("certificateservice", "<ReadCardCertificate xmlns=\"http://ws.dranovia.de/conn/CertificateService/v6.0\">"
                + "<CardHandle xmlns=\"" + CONN + "\">" + handle + "</CardHandle>" + CONTEXT + "<CertRefList><CertRef xmlns=\""
                + "http://ws.dranovia.de/conn/CertificateServiceCommon/v2.0\">" + ref + "</CertRef></CertRefList></ReadCardCertificate>").body();
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(text(answer, "X509Certificate"))));
    }

    /**
     * Encodes the text as UTF-8, then Base64, inside a Document with MIME type text/plain.
     */
    private static String document(String text) {
        return "<Document xmlns=\"" + CONN + "\"><Base64Data xmlns=\"" + DSS + "\" MimeType=\"text/plain\">"
                + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</Base64Data></Document>";
    }

    /**
     * Asks the signature service for a new job number.
     */
    private static String jobNumber() throws Exception {
        return text(rig.call("signatureservice", "<GetJobNumber xmlns=\"" + SIGNATURE + "\">" + CONTEXT + "</GetJobNumber>").body(), "JobNumber");
    }

    /** The answer of VerifyDocument with a verification report. */
    private static String verify(String document) throws Exception {
        // The empty ReturnVerificationReport element requests the report from which SigMathOK is
        // read; the document goes in as Base64XML.
        return rig.call("signatureservice", "<VerifyDocument xmlns=\"" + SIGNATURE + "\">" + CONTEXT + "<OptionalInputs><ReturnVerificationReport xmlns=\""
                + "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#\"/></OptionalInputs><Document><Base64XML xmlns=\"" + DSS + "\">"
                + document + "</Base64XML></Document></VerifyDocument>").body();
    }

    /**
     * Builds a SignDocument for a fixed NFD whose SignatureArzt is empty, with XML signature type,
     * placement as first child of that element and the NFDM signature policy; the NFD is ASCII
     * only, so decoding the result as ISO-8859-1 gives the same text as UTF-8.
     */
    private static String signDocument(String job) {
        // CDM_VERSION 1.4.0 is the attribute the tamper check rewrites after signing.
        String nfd = "<NFD_Document xmlns=\"http://ws.dranovia.de/fa/nfds/NFD_Document/v1.4\" CDM_VERSION=\"1.4.0\"><SignatureArzt/></NFD_Document>";
        return "<SignDocument xmlns=\"" + SIGNATURE + "\"><CardHandle xmlns=\"" + CONN + "\">" + handle + "</CardHandle>" + CONTEXT
                + "<JobNumber>" + job + "</JobNumber><SignRequest RequestID=\"R1\"><OptionalInputs><SignatureType xmlns=\"" + DSS
                + "\">urn:ietf:rfc:3275</SignatureType><SignaturePlacement xmlns=\"" + DSS + "\" CreateEnvelopedSignature=\"false\">"
                + "<XPathFirstChildOf>/*[local-name()='NFD_Document']/*[local-name()='SignatureArzt']</XPathFirstChildOf></SignaturePlacement>"
                + "<GenerateUnderSignaturePolicy xmlns=\"urn:oasis:names:tc:dss-x:1.0:profiles:signaturepolicy:schema#\"><SignaturePolicyIdentifier>"
                + "urn:dranovia:fa:sak:nfdm:r1:v1</SignaturePolicyIdentifier></GenerateUnderSignaturePolicy></OptionalInputs><Document ID=\"D1\"><Base64XML xmlns=\""
                + DSS + "\">" + Base64.getEncoder().encodeToString(nfd.getBytes(StandardCharsets.UTF_8)) + "</Base64XML></Document>"
                + "<IncludeRevocationInfo>true</IncludeRevocationInfo></SignRequest></SignDocument>";
    }
}
