/*
 * Implements MailSigner on top of CmsCrypto. sign serializes a whole MIME part, signs it with the
 * held certificate and private key together with the recipient-list attribute, and returns a
 * base64 part labelled signed-data. verify reads the decoded CMS bytes, lets CmsCrypto check the
 * signature and extract the signed content, and parses that content back into a MimeBodyPart.
 * Failures surface as SmimeSignatureException.
 */
package de.prinotor.dranovia.smime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimePart;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.Attributes;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.commons.io.IoUtils;
import de.prinotor.commons.validation.ArgumentChecks;
import lombok.SneakyThrows;

public class SmimeSigner implements MailSigner {
	private static final Logger logger = LoggerFactory.getLogger(SmimeSigner.class);

	private static final String SIGNED_CONTENT_TYPE = "application/pkcs7-mime; name=\"smime.p7m\"; smime-type=signed-data";

	/**
	 * Signing key pair: sign needs both values, verify uses neither.
	 */
	private final X509Certificate certificate;
	private final PrivateKey privateKey;

	public SmimeSigner(X509Certificate certificate, PrivateKey privateKey) {
		this.certificate = certificate;
		this.privateKey = privateKey;
	}

	/**
	 * An instance built this way can verify but cannot sign.
	 */
	public SmimeSigner() {
		this.certificate = null;
		this.privateKey = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.prinotor.dranovia.smime.MailSigner#sign(javax.mail.internet.MimePart, boolean,
	 * java.util.Map)
	 */
	@Override
	@SneakyThrows
	public MimePart sign(MimePart toSign, boolean includeCertificates, Map<Address, X509Certificate> recipients) {
		ArgumentChecks.Preconditions.checkNotNull(certificate, "AUT certificate must not be null");
		ArgumentChecks.Preconditions.checkNotNull(privateKey, "AUT private key must not be null");

		ByteArrayOutputStream bos = null;

		try {
			// Write message to byte[].
			bos = new ByteArrayOutputStream();
			// Headers are written too, so verify can rebuild the complete part from the signed
			// content.
			toSign.writeTo(bos);

			final Attribute recipientAttribute = RecipientAttributes.buildRecipientAttribute(recipients);
			final ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(recipientAttribute);
			// Builds the recipient-list attribute exactly as SmimeEncryptor does and hands it to
			// CmsCrypto along with the key pair.
			Attributes unprotectedAttrs = new Attributes(v);

			// Sign message.
			final byte[] signedMessage = CmsCrypto.sign(bos.toByteArray(), includeCertificates, this.certificate, this.privateKey,
					unprotectedAttrs);

			// signedMessage holds the CMS encoding; includeCertificates went to CmsCrypto.sign
			// unchanged.
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(signedMessage, SIGNED_CONTENT_TYPE);
			// Set correct headers for MimeMessage.
			bodyPart.addHeader("Content-Type", SIGNED_CONTENT_TYPE);
			bodyPart.addHeader("Content-Disposition", "attachment; filename=\"smime.p7m\"");
			bodyPart.addHeader("Content-Description", "S/MIME Cryptographic Signed Data");
			// base64 carries the binary CMS bytes as mail text.
			bodyPart.addHeader("Content-Transfer-Encoding", "base64");
			
			return bodyPart;
		} catch (CertificateEncodingException | OperatorCreationException | CMSException | IOException | MessagingException e) {
			logger.error("Unable to sign message. Reason: " + e.getMessage(), e);
			// The wrapped failure keeps its cause and escapes through @SneakyThrows even though
			// the interface declares no checked exceptions.
			throw new SmimeSignatureException("Unable to sign message.", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.prinotor.dranovia.smime.MailSigner#verify(javax.mail.internet.MimePart,
	 * boolean)
	 */
	@Override
	@SneakyThrows
	public MimePart verify(MimePart toVerify, boolean includeCertificates) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// getInputStream returns the decoded body, that is, the raw CMS bytes without this
			// part's headers.
			IoUtils.copy(toVerify.getInputStream(), bos);

			byte[] encodedMessage = bos.toByteArray();

			bos = new ByteArrayOutputStream();
			// bos is replaced so it can receive the content that CmsCrypto extracts; a false
			// result means the signature did not check out.
			if (!CmsCrypto.verify(encodedMessage, bos)) {
				// SmimeSignatureException is not in the catch list below, so this one leaves the
				// method unwrapped.
				throw new SmimeSignatureException("Invalid signature.");
			}

			final byte[] verifiedMessage = bos.toByteArray();

			// create MimePart
			InputStream is = new ByteArrayInputStream(verifiedMessage);
			// The extracted content is the serialized part given to sign, so it parses back
			// together with its headers.
			return new MimeBodyPart(is);
		} catch (IOException | MessagingException | OperatorCreationException | NullPointerException | CMSException
				| CertificateException e) {
			logger.error("Unable to verify message. Reason: " + e.getMessage(), e);
			// A NullPointerException is caught and wrapped as well, so callers see the same
			// exception type for it.
			throw new SmimeSignatureException("Unable to verify message.", e);
		}
	}

}
