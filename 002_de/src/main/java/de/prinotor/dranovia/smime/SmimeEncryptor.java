/*
 * Implements MailEncryptor on top of CmsCrypto. encrypt serializes a whole MIME part, encrypts it
 * to every certificate in the recipient map with the recipient-list attribute attached, and
 * returns the result as a base64 part labelled enveloped-data. decrypt reads that part's decoded
 * content, decrypts it with the held certificate and private key, and parses the plaintext back
 * into a MimeBodyPart. Checked failures are logged and rethrown wrapped in SmimeException.
 */
package de.prinotor.dranovia.smime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimePart;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.Attributes;
import org.bouncycastle.cms.CMSException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.commons.io.IoUtils;
import de.prinotor.commons.validation.ArgumentChecks;
import lombok.SneakyThrows;

public class SmimeEncryptor implements MailEncryptor {
	private static final Logger logger = LoggerFactory.getLogger(SmimeEncryptor.class);

	private static final String ENCRYPTED_CONTENT_TYPE = "application/pkcs7-mime; name=\"smime.p7m\"; smime-type=enveloped-data";

	/**
	 * The held key pair is used only by decrypt; encrypt needs only the recipients' certificates.
	 */
	private final X509Certificate certificate;
	private final PrivateKey privateKey;

	public SmimeEncryptor(X509Certificate certificate, PrivateKey privateKey) {
		this.certificate = certificate;
		this.privateKey = privateKey;
	}

	/**
	 * This leaves certificate and key null, so such an instance can encrypt but fails decrypt's
	 * checks.
	 */
	public SmimeEncryptor() {
		this.certificate = null;
		this.privateKey = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.prinotor.dranovia.smime.MailEncryptor#encrypt(javax.mail.internet.MimePart,
	 * java.util.Map)
	 */
	@Override
	@SneakyThrows
	public MimePart encrypt(MimePart toEncrypt, Map<Address, X509Certificate> recipients) {
		ByteArrayOutputStream bos = null;

		try {
			// Write MimeBode to byte[].
			bos = new ByteArrayOutputStream();
			// writeTo includes the part's headers, so after decryption the plaintext parses as a
			// complete MimeBodyPart again.
			toEncrypt.writeTo(bos);

			final List<X509Certificate> certificates = new ArrayList<>();
			// Only the certificates are passed for encryption; the addresses go into the attribute
			// below. A certificate mapped from two addresses appears twice in this list.
			certificates.addAll(recipients.values());

			final Attribute recipientAttribute = RecipientAttributes.buildRecipientAttribute(recipients);
			final ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(recipientAttribute);
			// Unprotected attributes of enveloped data are not encrypted, so the recipient list
			// stays readable outside the ciphertext.
			Attributes unprotectedAttrs = new Attributes(v);

			// Encrypt message.
			final byte[] encryptedMessage = CmsCrypto.encrypt(bos.toByteArray(), certificates, unprotectedAttrs);

			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(encryptedMessage, ENCRYPTED_CONTENT_TYPE);
			// Set correct headers for MimeMessage.
			bodyPart.addHeader("Content-Type", ENCRYPTED_CONTENT_TYPE);
			bodyPart.addHeader("Content-Disposition", "attachment; filename=\"smime.p7m\"");
			bodyPart.addHeader("Content-Description", "S/MIME Encrypted Message");
			// base64 lets the binary CMS bytes travel as text in the mail.
			bodyPart.addHeader("Content-Transfer-Encoding", "base64");

			return bodyPart;
		} catch (CertificateEncodingException | CMSException | IOException | MessagingException e) {
			logger.error("Unable to encrypt document. Reason: " + e.getMessage(), e);
			// @SneakyThrows lets this checked exception leave a method whose interface declares
			// none; callers receive SmimeException with the original cause.
			throw new SmimeException("Unable to encrypt document.", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.prinotor.dranovia.smime.MailEncryptor#decrypt(javax.mail.internet.MimePart)
	 */
	@Override
	@SneakyThrows
	public MimePart decrypt(MimePart toDecrypt) {
		// Decryption uses the holder's own certificate and key, so instances built without them
		// fail here before any input is read.
		ArgumentChecks.Preconditions.checkNotNull(certificate, "ENC certificate must not be null");
		ArgumentChecks.Preconditions.checkNotNull(privateKey, "ENC private key must not be null");

		ByteArrayOutputStream bos;
		try {
			bos = new ByteArrayOutputStream();
			// getInputStream yields the decoded body without headers, which is the CMS bytes that
			// encrypt placed in the base64 content.
			IoUtils.copy(toDecrypt.getInputStream(), bos);

			final byte[] decryptedMessage = CmsCrypto.decrypt(bos.toByteArray(), this.certificate, this.privateKey);

			InputStream is = new ByteArrayInputStream(decryptedMessage);

			// The plaintext is the serialized part handed to encrypt, so parsing it restores
			// headers and content together.
			return new MimeBodyPart(is);
		} catch (CMSException | IOException | MessagingException e) {
			logger.error("Unable to decrypt document. Reason: " + e.getMessage(), e);
			throw new SmimeException("Unable to decrypt document.", e);
		}
	}
}
