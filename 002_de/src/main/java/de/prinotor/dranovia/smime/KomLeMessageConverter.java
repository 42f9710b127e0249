/*
 * Wraps a whole mail into a signed, then encrypted message and unwraps it again, using the
 * MailSigner and MailEncryptor given to the constructor. encrypt nests the original as
 * message/rfc822 and has the signer and then the encryptor process it for the recipients plus the
 * sender. It then reparses the result as a new MimeMessage and copies the outer headers onto it.
 * The X-KOM-LE-Version header marks converted messages: encrypt skips messages that carry it and
 * decrypt skips messages that lack it.
 */
package de.prinotor.dranovia.smime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.prinotor.commons.validation.ArgumentChecks;

public class KomLeMessageConverter {

	private static final String VERSION_HEADER = "X-KOM-LE-Version";

	private static final Logger logger = LoggerFactory.getLogger(KomLeMessageConverter.class);

	private final MailSigner signer;
	private final MailEncryptor encryptor;

	public KomLeMessageConverter(MailSigner signer, MailEncryptor encryptor) {
		ArgumentChecks.Preconditions.checkNotNull(signer);
		ArgumentChecks.Preconditions.checkNotNull(encryptor);

		this.signer = signer;
		this.encryptor = encryptor;
	}

	public MimeMessage encrypt(MimeMessage message, X509Certificate senderCert, Map<Address, X509Certificate> recipients)
			throws MessagingException, IOException {
		// Prepare parameter
		ArgumentChecks.Preconditions.checkNotNull(message);
		ArgumentChecks.Preconditions.checkNotNull(senderCert);
		ArgumentChecks.Preconditions.checkNotNull(recipients);
		// At least one recipient is required, so an empty map fails here before any work is done.
		ArgumentChecks.Preconditions.checkArgument(recipients.size() > 0);

		// Message already encrpyted?
		if (message.getHeader(VERSION_HEADER, null) != null) {
			// Any value of the version header counts, and the same instance comes back untouched.
			return message;
		}

		// All receipients need to get the mail, the sender as well
		Map<Address, X509Certificate> allRecipients = new HashMap<>();
		// This is a copy, so adding the sender never changes the caller's map; with recipients b
		// and c plus sender a, the map ends with three entries.
		allRecipients.putAll(recipients);
		Address sender = message.getSender() != null ? message.getSender()
				: message.getFrom() != null ? message.getFrom()[0] : null;
		// The sender is added only if not already a recipient, so an existing recipient's
		// certificate wins. Uses the Sender header, else the first From.
		if ((sender != null) && (!allRecipients.containsKey(sender))) {
			allRecipients.put(sender, senderCert);
		}

		// Create new sub-message
		MimeMessage subMessage = new MimeMessage(message.getSession());
		subMessage.addHeader("Content-Type", "message/rfc822");
		// The original message, headers included, becomes the body of this wrapper, so what gets
		// signed is the complete inner mail.
		subMessage.setContent(message, "message/rfc822");

		// Sign the content
		MimePart signed = this.signer.sign(subMessage, true, allRecipients);

		// Encrpyt the signed content
		MimePart encrypted = this.encryptor.encrypt(signed, allRecipients);

		// Create new message
		Session session = message.getSession();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		encrypted.writeTo(os);
		// Serializing and reparsing turns the encrypted part's own headers, such as its
		// Content-Type, into top-level headers of a full message.
		MimeMessage encryptedMessage = new MimeMessage(session, new ByteArrayInputStream(os.toByteArray()));

		@SuppressWarnings("unchecked")
		Enumeration<String> it = message.getNonMatchingHeaderLines(new String[] { "Content-Type", "Content-Transfer-Encoding",
				"Content-Disposition", "Content-Description", "Message-ID" });
		while (it.hasMoreElements()) {
			encryptedMessage.addHeaderLine(it.nextElement());
		}
		// Add Version Header
		encryptedMessage.setHeader(VERSION_HEADER, "1.0");
		// This replaces the subject copied above, so the original subject remains only inside the
		// encrypted content.
		encryptedMessage.setSubject("KOM-LE-Nachricht");

		// Save all changes
		encryptedMessage.saveChanges();

		return encryptedMessage;
	}

	public MimeMessage decrypt(MimeMessage message) throws MessagingException, IOException {
		// Message already encrpyted?
		if (message.getHeader(VERSION_HEADER, null) == null) {
			return message;
		}

		MimePart decrypted = this.encryptor.decrypt(message);
		decrypted.writeTo(new ByteArrayOutputStream());
		// This mirrors encrypt in reverse: the encryptor's layer is removed before the signer's.
		MimePart verified = this.signer.verify(decrypted, true);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verified.writeTo(os);

		return new MimeMessage(message.getSession(), new ByteArrayInputStream(os.toByteArray()));
	}

}
