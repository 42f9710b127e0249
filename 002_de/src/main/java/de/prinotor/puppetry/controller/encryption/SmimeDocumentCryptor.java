/*
 * Provides S/MIME enveloping for documents carried in base64Data. The list overload parses the
 * input bytes as a MIME message, encrypts it with AES-256-GCM for every given certificate, wraps
 * the result in a new MimeMessage with S/MIME headers and returns its serialized form. The
 * certificate-and-key overload does the reverse: it parses such a message, picks the recipient
 * entry matching the certificate and decrypts it with the private key. Both copy ID, RefType,
 * RefURI and SchemaRefs into a new DocumentType and wrap library and runtime failures into a
 * ConnectorException with E4001_INTERNAL.
 */
package de.prinotor.puppetry.controller.encryption;

import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;
import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.encryptionservice.v6.EncryptDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedGenerator;
import org.bouncycastle.mail.smime.SMIMEEnvelopedParser;
import org.bouncycastle.mail.smime.SMIMEException;

@Deprecated
public class SmimeDocumentCryptor extends AbstractEncryptionService {
  public SmimeDocumentCryptor(final RuntimeConnector connector) {
    super(connector);
  }

  @Override
  @SneakyThrows
  public DocumentType encrypt(final DocumentType document, final EncryptDocument.OptionalInputs optionalInputs, final List<X509Certificate> certificates) {
    final DocumentType documentEnvelope = new DocumentType();
    try {
      SMIMEEnvelopedGenerator gen = new SMIMEEnvelopedGenerator();

      for(X509Certificate certificate: certificates) {
        // Each certificate adds its own recipient entry, so the holder of any one matching key can
        // decrypt; "BC" requires the BouncyCastle provider to be registered under that name.
        gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certificate).setProvider("BC"));     
      }
      
      // No mail session is used; the messages are only parsed and serialized in memory.
      Session session = null;
      byte[] bytesAsB64 = document.getBase64Data().getValue();
      
      InputStream bytesAsB64Stream = new ByteArrayInputStream(bytesAsB64);

      // The input bytes are read as a complete MIME message, headers and body, and this whole
      // message is what gets encrypted.
      MimeMessage bytesAsB64Message = new MimeMessage(session, bytesAsB64Stream);

      MimeMessage msg = new MimeMessage(session);
      
      // add headers and contents to msg...
      msg.setHeader("Content-Transfer-Encoding", "base64");
      // These headers mark the outer message as S/MIME enveloped data with the attachment name
      // smime.p7m.
      msg.setHeader("Content-Type", "application/pkcs7-mime; smime-type=enveloped-data;name=smime.p7m");
      msg.addHeaderLine("Content-Disposition: attachment; filename=smime.p7m");
      msg.setSubject("Verschl\u00fcsselte Nachricht", "UTF-8");
      
      // The generator returns a body part whose content and content type replace those of msg.
      MimeBodyPart encryptedBody  = gen.generate(bytesAsB64Message, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_GCM).build());
      msg.setContent(encryptedBody.getContent(), encryptedBody.getContentType());
      // saveChanges updates the headers to match the new content before the message is serialized.
      msg.saveChanges();
      
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      msg.writeTo(out);
    
      documentEnvelope.setID(document.getID());
      documentEnvelope.setRefType(document.getRefType());
      documentEnvelope.setRefURI(document.getRefURI());
      documentEnvelope.setSchemaRefs(document.getSchemaRefs());
      // The serialized outer message, headers included, becomes the new base64Data under MIME type
      // application/pkcs7-mime.
      documentEnvelope.setBase64Data(new Base64Data(out.toByteArray(), "application/pkcs7-mime"));
      return documentEnvelope;
    } catch(RuntimeException|MessagingException|IOException|SMIMEException|CMSException|CertificateEncodingException e) {
      throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
    }
  }

  /**
   * Decrypts rather than encrypts: the input must be an S/MIME enveloped message such as the list
   * overload produces.
   */
  @Override
  @SneakyThrows
  public DocumentType encrypt(final DocumentType document, final X509Certificate certificate, final PrivateKey privateKey) {
    final DocumentType documentEnvelope = new DocumentType();
    try {
      byte[] bytesAsB64 = document.getBase64Data().getValue();
      
      JceKeyTransEnvelopedRecipient rec = new JceKeyTransEnvelopedRecipient(privateKey);
      
      InputStream bytesAsB64Stream = new ByteArrayInputStream(bytesAsB64);

      MimeMessage bytesAsB64Message = new MimeMessage(null, bytesAsB64Stream);
      
      SMIMEEnvelopedParser decEnv = new SMIMEEnvelopedParser(bytesAsB64Message);
      RecipientInformationStore recipients = decEnv.getRecipientInfos();
      
      
      // The recipient entry is looked up by the certificate's issuer name and serial number.
      X500Name name = new X500Name(certificate.getIssuerX500Principal().getName());
      BigInteger serialNumber = certificate.getSerialNumber();

      
      RecipientId recipientId = new KeyTransRecipientId(name, serialNumber);
      
      // With no matching entry get returns null, and getContent then throws a
      // NullPointerException, which the RuntimeException branch wraps.
      RecipientInformation recipientInfo = recipients.get(recipientId);
      // getContent uses privateKey through rec to recover the content key and returns the
      // decrypted bytes.
      byte[] base64Bytes = recipientInfo.getContent(rec);
     
  
      documentEnvelope.setID(document.getID());
      documentEnvelope.setRefType(document.getRefType());
      documentEnvelope.setRefURI(document.getRefURI());
      documentEnvelope.setSchemaRefs(document.getSchemaRefs());
      // The input's MIME type is kept, so output of the list overload comes back labelled
      // application/pkcs7-mime.
      documentEnvelope.setBase64Data(new Base64Data(base64Bytes, document.getBase64Data().getMimeType()));
      return documentEnvelope;
    } catch(RuntimeException|CMSException|MessagingException|IOException e) {
      throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
    }
  }
  



}
