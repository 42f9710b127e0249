/*
 * Checks the simulated document encryption of a card lab against independent decryption with the
 * card's C.ENC certificate and private key. An SMC-B is inserted, and the sample files written at
 * the lab's first start serve as the expected plain text. answer switches the card's configured
 * QES answers between the XML, S/MIME and error cases, one after another on the same inserted
 * card. The expected plain texts are always the samples, never TEXT, so the simulation is expected
 * to encrypt its sample whatever document comes in.
 */
package de.prinotor.puppetry.controller.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.puppetry.controller.CardLab;
import de.prinotor.puppetry.controller.security.CardCertificates;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.qes.DecryptDocument;
import de.prinotor.puppetry.domain.config.card.qes.EncryptDocument;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.mail.internet.MimeMessage;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMEUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The simulated EncryptDocument encrypts the sample document for the card's C.ENC certificate,
 * and DecryptDocument gives it back; a configured error of the card is the answer instead.
 */
class EncryptDocumentTest {

    /**
     * Only ever an input; no assertion compares a result with these bytes.
     */
    private static final byte[] TEXT = "Befund: gesund".getBytes(StandardCharsets.US_ASCII);

    @TempDir
    Path dir;

    @Test
    void encryptedDocumentsDecryptToTheDocument() throws Exception {
        CardLab lab = new CardLab(dir);
        SMCB smcb = CardLab.card(CardType.SMCB);
        PluggedCard card = lab.insert(smcb, 1);
        // the samples the first start wrote
        Path samples = SimulatedDocumentCrypto.getSampleDirectory(dir.toFile()).toPath();
        byte[] xmlSample = Files.readAllBytes(samples.resolve(SimulatedDocumentCrypto.XML_FILE));
        byte[] mail = Files.readAllBytes(samples.resolve(SimulatedDocumentCrypto.S_MIME_FILE));
        SimulatedDocumentCrypto crypto = lab.controller.getEncryptionHandler();
        // The certificate and private key are read outside the handler, so the decryptions below
        // do not rely on the code under test.
        X509Certificate enc = lab.controller.getCertificateHandler().readCardCertificate(card.getCardHandle(), CertRefEnum.C_ENC).getX509Certificate();
        PrivateKey key = CardCertificates.findPrivateKey(card, CertRefEnum.C_ENC);

        // The SMCB object changed here is the one passed to lab.insert, so the test relies on the
        // handler reading the card's QES data at each call.
        answer(smcb, EncryptDocument.XML_DOCUMENT, DecryptDocument.XML_DOCUMENT);
        DocumentType xml = new DocumentType();
        xml.setBase64XML(TEXT);
        DocumentType encrypted = crypto.encryptDocument(lab.context, xml, lab.controller.getCertificateHandler());
        // CmsCrypto decrypts the returned base64XML with the C.ENC key and must yield the XML
        // sample; the next assertion makes the same round trip through decryptDocument.
        assertArrayEquals(xmlSample, CmsCrypto.decrypt(encrypted.getBase64XML(), enc, key));
        assertArrayEquals(xmlSample, crypto.decryptDocument(lab.context, encrypted).getBase64XML());

        answer(smcb, EncryptDocument.S_MIME_MESSAGE, DecryptDocument.S_MIME_MESSAGE);
        // For S/MIME the input goes in as base64Data, and the encrypted MIME message comes back in
        // base64Data.
        encrypted = crypto.encryptDocument(lab.context, data(TEXT), lab.controller.getCertificateHandler());
        SMIMEEnveloped enveloped = new SMIMEEnveloped(new MimeMessage(null, new ByteArrayInputStream(encrypted.getBase64Data().getValue())));
        // enveloped data as S/MIME receivers read it: AES-CBC, not the authenticated GCM
        assertEquals(CMSAlgorithm.AES256_CBC.getId(), enveloped.getEncryptionAlgOID());
        // The recipient info is looked up by the C.ENC certificate and opened with its private
        // key, as a mail receiver would.
        byte[] content = enveloped.getRecipientInfos().get(new JceKeyTransRecipientId(enc)).getContent(new JceKeyTransEnvelopedRecipient(key));
        // The decrypted body part is compared with the sample mail by MIME content, not by raw
        // bytes; the following assertion then checks decryptDocument's raw bytes against the
        // sample file.
        assertEquals(new MimeMessage(null, new ByteArrayInputStream(mail)).getContent(), SMIMEUtil.toMimeBodyPart(content).getContent());
        assertArrayEquals(mail, crypto.decryptDocument(lab.context, encrypted).getBase64Data().getValue());

        // With error answers configured, both calls must fail with the configured ConError, even
        // though decryptDocument gets plain text rather than an encrypted document.
        answer(smcb, EncryptDocument.E4105, DecryptDocument.E4107);
        assertEquals(ConError.E4105_HYBRID_ENCRYPTION_NOT_POSSIBLE,
                assertThrows(ConnectorException.class, () -> crypto.encryptDocument(lab.context, data(TEXT), lab.controller.getCertificateHandler())).getError());
        assertEquals(ConError.E4107_HYBRID_DECRYPTION_NOT_POSSIBLE,
                assertThrows(ConnectorException.class, () -> crypto.decryptDocument(lab.context, data(TEXT))).getError());
    }

    private static void answer(SMCB smcb, EncryptDocument encrypt, DecryptDocument decrypt) {
        smcb.getQesData().setEncryptDocument(encrypt);
        smcb.getQesData().setDecryptDocument(decrypt);
    }

    /**
     * Wraps bytes as text/plain base64Data, the form used for the S/MIME and error cases.
     */
    private static DocumentType data(byte[] value) {
        DocumentType document = new DocumentType();
        document.setBase64Data(new Base64Data(value, "text/plain"));
        return document;
    }
}
