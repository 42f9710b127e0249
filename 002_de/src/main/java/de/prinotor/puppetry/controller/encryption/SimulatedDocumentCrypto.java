/*
 * Simulates connector EncryptDocument and DecryptDocument answers. The card found for the call
 * context carries QES settings that choose between no answer, a prepared sample answer or a
 * configured connector error. Sample payloads come from named files in a fixed directory under the
 * data directory. Encryption answers encrypt that sample, not the caller's document, to the card's
 * encryption certificate, while decryption answers return the sample unencrypted. Each sample
 * answer copies the input's ID, reference type, reference URI and schema refs onto a new
 * DocumentType.
 */
package de.prinotor.puppetry.controller.encryption;

import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.puppetry.controller.CertificateProvider;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.card.CardResolver;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMEException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simulation of document encryption and decryption.
 *
 */
public class SimulatedDocumentCrypto {

    private static final Logger logger = LoggerFactory.getLogger(SimulatedDocumentCrypto.class);

    private final RuntimeConnector connector;

    /**
     * Sample file names are resolved inside getSampleDirectory. The same CMS, S/MIME and XML
     * samples serve both encryption and decryption answers.
     */
    public static final String CMS_FILE = "cmsFile.txt";

    public static final String S_MIME_FILE = "S_MIME.eml";

    public static final String XML_FILE = "xmlFile.xml";

    public static final String XML_ELEMENT_FILE = "xmlElement.xml";

    private static final String ENVELOPED_DATA_TYPE = "enveloped-data";

    public SimulatedDocumentCrypto(RuntimeConnector connector) {
        this.connector = connector;
    }

    /**
     * The encryption certificate is loaded before the QES choice is read, so certificate errors
     * surface even when the configured answer is NO_ANSWER or an error code.
     */
    @SneakyThrows
    public DocumentType encryptDocument(ContextType context, DocumentType document, CertificateProvider certificateProvider) throws ConnectorException {
        logger.debug("encryptDocument({}, {})...",
            context, document);

        DocumentType result = null;
        // the card's QES data decides the simulated answer
        PluggedCard card = CardResolver.findCard(context, connector);
        X509Certificate certificate = loadCertificate(card.getCardHandle(), certificateProvider);
        QesData securityData = CardResolver.getQesData(card);
        // Without QES data no answer can be chosen, so the call fails with an internal error.
        if (securityData == null) {
            throw new ConnectorException(ConError.E4001_INTERNAL, "Keine gültige Auswahl für die simulierte EncryptDocument-Antwort.");
        }
        switch (securityData.getEncryptDocument()) {
            // result stays null, and null is what the caller receives.
            case NO_ANSWER:
                // skip to nothing
                break;
            case BINAER_DOCUMENT:
                result = encryptCmsDocument(document, certificate);
                break;
            case S_MIME_MESSAGE:
                result = encryptSmimeDocument(document, certificate);
                break;
            case XML_DOCUMENT:
                // XML_DOCUMENT and XML_ELEMENT differ only in which sample file gets encrypted.
                result = encryptXmlDocument(document, XML_FILE, certificate);
                break;
            case XML_ELEMENT:
                result = encryptXmlDocument(document, XML_ELEMENT_FILE, certificate);
                break;
            case E4000:
            case E4001:
            case E4004:
            case E4005:
            case E4006:
            case E4010:
            case E4011:
            case E4012:
            case E4014:
            case E4058:
            case E4103:
            case E4104:
            case E4105:
            case E4200:
                // Each listed error choice carries its own ConError, which is thrown as is.
                throw new ConnectorException(securityData.getEncryptDocument().getConError());
            // An answer value not listed above ends in an internal error instead of a silent null.
            default:
                throw new ConnectorException(ConError.E4001_INTERNAL, "Keine gültige Auswahl für die simulierte EncryptDocument-Antwort.");
        }

        return result;
    }

    /**
     * Needs no certificate, because decryption answers hand back the sample files unencrypted.
     */
    @SneakyThrows
    public DocumentType decryptDocument(ContextType context, DocumentType document) throws ConnectorException {
        logger.debug("decryptDocument({}, {})...",
            context, document);

        DocumentType result = null;
        // the card's QES data decides the simulated answer
        PluggedCard card = CardResolver.findCard(context, connector);
        QesData securityData = CardResolver.getQesData(card);
        if (securityData == null) {
            // Same guard as for encryption: missing QES data is an internal error.
            throw new ConnectorException(ConError.E4001_INTERNAL, "Keine gültige Auswahl für die simulierte DecryptDocument-Antwort.");
        }
        switch (securityData.getDecryptDocument()) {
            case CMS_DOCUMENT:
                result = sampleCmsDocument(document);
                break;
            case S_MIME_MESSAGE:
                result = sampleSmimeDocument(document);
                break;
            case XML_DOCUMENT:
                result = sampleXmlDocument(document, XML_FILE);
                break;
            case XML_ELEMENT:
                result = sampleXmlDocument(document, XML_ELEMENT_FILE);
                break;
            case NO_ANSWER:
                // skip to nothing
                break;
            case E4000:
            case E4001:
            case E4004:
            case E4005:
            case E4006:
            case E4010:
            case E4011:
            case E4012:
            case E4014:
            case E4058:
            case E4069:
            case E4079:
            case E4085:
            case E4093:
            case E4094:
            case E4103:
            case E4104:
            case E4106:
            case E4107:
            case E4201:
                // The decrypt error list differs from the encrypt list. A value valid for one
                // switch but absent from this one falls to default.
                throw new ConnectorException(securityData.getDecryptDocument().getConError());
            default:
                throw new ConnectorException(ConError.E4001_INTERNAL, "Keine gültige Auswahl für die simulierte DecryptDocument-Antwort.");
        }

        return result;
    }

    /**
     * Reads the named sample as text with the default charset and re-encodes it to bytes. A
     * missing or unreadable file is logged and yields an empty array, so answers carry an empty
     * payload instead of failing.
     */
    private byte[] loadSampleFile(String fileName) {
        File file = new File(getSampleDirectory(ConfigHolder.getInstance().getDataDirectory()), fileName);

        String content = null;
        try {
            content = FileUtils.readFileToString(file, Charset.defaultCharset());
        } catch (IOException ioe) {
            logger.error("Sample file could not be loaded: {}", fileName, ioe);
        }
        return content != null ? content.getBytes() : new byte[0];
    }
  
    /**
     * For example: <data directory>/dranovia/<QES folder>/DeencryptedFiles.
     */
    public static File getSampleDirectory(File dataDirectory) {
        return new File(dataDirectory.getAbsolutePath() + File.separator
            + "dranovia" + File.separator + Application.QES.getFoldername()
            + File.separator + "DeencryptedFiles");
    }

    /**
     * Reads the card's C_ENC certificate through the provider and rebuilds it through
     * CertificateWrapper. A ConnectorException from the provider passes through unchanged; any
     * other failure becomes an internal error.
     */
    @SneakyThrows
    private X509Certificate loadCertificate(String cardHandle, CertificateProvider certificateProvider) {

        X509Certificate result = null;
        // load the card's encryption certificate
        try {
            CertificateWrapper certWrapper = CertificateWrapper.fromCertificate(
                certificateProvider.readCardCertificate(cardHandle, CertRefEnum.C_ENC).getX509Certificate());
            result = certWrapper.getCertificate();
        } catch (ConnectorException ce) {
            // just forward
            throw ce;
        } catch (RuntimeException | CertificateException | IOException ce) {
            throw new ConnectorException(ConError.E4001_INTERNAL, ce.getMessage(), ce);
        }

        return result;
    }

    /**
     * Returns the CMS sample unencrypted as the decrypted payload. No MIME type is set on the
     * Base64Data.
     */
    private DocumentType sampleCmsDocument(DocumentType input) {
        DocumentType resp = new DocumentType();
        final Base64Data data = new Base64Data();
        data.setValue(loadSampleFile(CMS_FILE));
        resp.setBase64Data(data);
        resp.setID(input.getID());
        resp.setRefType(input.getRefType());
        resp.setRefURI(input.getRefURI());
        resp.setSchemaRefs(input.getSchemaRefs());
        return resp;
    }

    @SneakyThrows
    private DocumentType encryptCmsDocument(DocumentType document, X509Certificate certificate) {
        DocumentType result = new DocumentType();

        // The card's certificate is the only recipient, and no unprotected attributes are passed.
        List<X509Certificate> certs = new ArrayList<>();
        certs.add(certificate);
        byte[] encryptedData = null;
        try {
            encryptedData = CmsCrypto.encrypt(loadSampleFile(CMS_FILE), certs, null);
        } catch (CertificateEncodingException | CMSException | IOException ce) {
            logger.error("Error when encrypting CMS document {}.", CMS_FILE, ce);
            throw new ConnectorException(ConError.E4001_INTERNAL, ce.getMessage(), ce);
        }
        result.setID(document.getID());
        result.setRefType(document.getRefType());
        result.setRefURI(document.getRefURI());
        result.setSchemaRefs(document.getSchemaRefs());
        // Marked as enveloped-data, as CMS output, independent of the input's type.
        result.setBase64Data(new Base64Data(encryptedData, ENVELOPED_DATA_TYPE));
        return result;
    }

    private DocumentType sampleSmimeDocument(DocumentType input) {
        DocumentType resp = new DocumentType();
        resp.setID(input.getID());
        resp.setRefType(input.getRefType());
        resp.setRefURI(input.getRefURI());
        resp.setSchemaRefs(input.getSchemaRefs());
        // Unlike the CMS sample, this reuses the input's MIME type. An input without Base64Data
        // throws here.
        String mimeType = input.getBase64Data().getMimeType();
        resp.setBase64Data(new Base64Data(loadSampleFile(S_MIME_FILE), mimeType));
        return resp;
    }

    @SneakyThrows
    private DocumentType encryptSmimeDocument(DocumentType document, X509Certificate certificate) {
        DocumentType result = new DocumentType();

        try {
            SMIMEEnvelopedGenerator generator = new SMIMEEnvelopedGenerator();
            // setProvider("BC") expects a Bouncy Castle provider registered under the name BC.
            generator.addRecipientInfoGenerator(
                new JceKeyTransRecipientInfoGenerator(certificate).setProvider("BC"));

            Session session = null; // use default
            byte[] messageData = loadSampleFile(S_MIME_FILE);
            ByteArrayInputStream input = new ByteArrayInputStream(messageData);
            // The sample file is parsed as a complete MIME message, headers included, and becomes
            // the plaintext to envelope.
            MimeMessage message = new MimeMessage(session, input);

            MimeMessage encrypted = new MimeMessage(session);
            // These headers mark the outer message as an S/MIME enveloped-data attachment named
            // smime.p7m.
            encrypted.setHeader("Content-Transfer-Encoding", "base64");
            encrypted.setHeader("Content-Type", "application/pkcs7-mime; smime-type=enveloped-data;name=smime.p7m");
            encrypted.addHeaderLine("Content-Disposition: attachment; filename=smime.p7m");
            encrypted.setSubject("Verschlüsselte Nachricht", "UTF-8");
            // AES-256-CBC content encryption, with the key transported to the card's encryption
            // certificate.
            MimeBodyPart mimepart = generator.generate(message, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build());
            encrypted.setContent(mimepart.getContent(), mimepart.getContentType());
            // saveChanges updates the headers from the new content before the message is
            // serialised.
            encrypted.saveChanges();

            ByteArrayOutputStream encryptbytearray = new ByteArrayOutputStream();
            // The whole outer message, headers and body, becomes the answer payload.
            encrypted.writeTo(encryptbytearray);

            result.setID(document.getID());
            result.setRefType(document.getRefType());
            result.setRefURI(document.getRefURI());
            result.setSchemaRefs(document.getSchemaRefs());
            result.setBase64Data(new Base64Data(encryptbytearray.toByteArray(), "application/pkcs7-mime"));
        } catch (RuntimeException | MessagingException | IOException | SMIMEException | CMSException | CertificateEncodingException te) {
            logger.error("Error when encrypting SMIME message:", te);
            throw new ConnectorException(ConError.E4001_INTERNAL, te.getMessage(), te);
        }
        return result;
    }
 
    /**
     * Places the XML sample unencrypted in Base64XML, not in Base64Data.
     */
    private DocumentType sampleXmlDocument(DocumentType document, String fileName) {
        DocumentType result = new DocumentType();
        result.setID(document.getID());
        result.setRefType(document.getRefType());
        result.setRefURI(document.getRefURI());
        result.setSchemaRefs(document.getSchemaRefs());

        byte[] data = loadSampleFile(fileName);
        result.setBase64XML(data);
        return result;
    }

    @SneakyThrows
    private DocumentType encryptXmlDocument(DocumentType document, String fileName, X509Certificate certificate) {
        DocumentType result = new DocumentType();
        result.setID(document.getID());
        result.setRefType(document.getRefType());
        result.setRefURI(document.getRefURI());
        result.setSchemaRefs(document.getSchemaRefs());

        List<X509Certificate> certs = new ArrayList<>();
        certs.add(certificate);
        byte[] encryptedData = null;
        try {
            // The XML sample is CMS-encrypted like the binary case, but the ciphertext goes into
            // Base64XML, and Base64Data stays unset.
            encryptedData = CmsCrypto.encrypt(loadSampleFile(fileName), certs, null);
        } catch (CertificateEncodingException | CMSException | IOException ce) {
            logger.error("Error when encrypting xml document {}.", fileName, ce);
            throw new ConnectorException(ConError.E4001_INTERNAL, ce.getMessage(), ce);
        }
        if (encryptedData != null) {
            result.setBase64XML(encryptedData);
        }
        return result;
    }
}
