/*
 * Handles each message accepted by the SMTP server. It copies extra headers gathered in the
 * session workspace onto the message and logs the receipt to the call history. If the envelope
 * sender belongs to a plugged card with an SMTP account, it also saves the message as an .eml
 * file, attaches it to that account and writes the whole configuration. send is synchronized, so
 * deliveries through one manager run one at a time. Header errors and runtime errors are logged
 * rather than passed to the caller.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.smtp.MyWorkspace;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.smtp.SmtpState;
import com.icegreen.greenmail.user.UserManager;

import de.prinotor.puppetry.controller.CallHistory;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.mail.StoredMail;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

import org.apache.commons.lang.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmtpDeliveryManager extends SmtpManager {

	private static final Logger logger = LoggerFactory.getLogger(SmtpDeliveryManager.class);

	private final PuppetryController controller;

	private final RuntimeConnector runtimeConnector;

	private final CallHistory eventLog;

	public SmtpDeliveryManager(ImapHostManager msgroomManager, UserManager userManager, PuppetryController controller) {
		super(msgroomManager, userManager);
		this.controller = controller;
		this.runtimeConnector = controller.getRuntimeConnector();
		this.eventLog = controller.getCallHistory();
	}

	@Override
	public synchronized void send(SmtpState state) {
		MovingMessage message = state.getMessage();

		try {

			// zusaztliche Header eintragen, sollten welche vorhanden sein
			Object workspaceObj = FieldUtils.readField(state, "workspace", true);
			if (workspaceObj instanceof MyWorkspace) {
				for (Map.Entry<String, String> extraHeader : ((MyWorkspace) workspaceObj).getAdditionalHeaders()
						.entrySet()) {
					// addHeader appends, so a header that is already present keeps its old value
					// alongside the new one.
					message.getMessage().addHeader(extraHeader.getKey(), extraHeader.getValue());
				}
			}

		} catch (IllegalArgumentException | IllegalAccessException | MessagingException e) {
			logger.error("Fehler beim Hinzufügen der zusätzlichen Header",e);
		}

		try {

			// The return path is the SMTP envelope sender from MAIL FROM, not the From header, and
			// the card lookup is based on it.
			MailAddress returnPath = message.getReturnPath();

			handleIncoming(message, returnPath);

		} catch (RuntimeException e) {
			logger.error("Fehler beim Verarbeiten der E-Mail", e);
		}
	}

	private void handleIncoming(MovingMessage message, MailAddress from) {

		String recipients = message.getToAddresses().stream().map(MailAddress::toString).collect(Collectors.joining(", "));
		String text = String.format("E-Mail von '%s' an '%s' eingegangen", from, recipients);
		this.eventLog.logEvent("SMTP", text);

		// The card is looked up by sender, not by recipients. Without a matching plugged card with an
		// SMTP account, the mail is logged but not stored.
		Optional<SMCB> optSmcb = runtimeConnector.getPluggedSMCBbyEMail(from.getEmail());
		MimeMessage mimeMessage = message.getMessage();
		StoredMail mail = new StoredMail(mimeMessage);
		// Each mail gets a fresh random UUID that becomes its .eml file name, so two deliveries of
		// the same message are stored as separate files.
		mail.setId(UUID.randomUUID().toString());
		optSmcb
			.map(SMCB::getKomLeData)
			.map(KomLeData::getSmtpAccount)
			.ifPresent(account -> {
				// save runs first because it assigns the mail's path, which EmlStorage.load later
				// needs when the account's stored mails are read back. Write failures are only
				// logged, so the mail is attached even if its file was not written.
				EmlStorage.save(mail, optSmcb.get());
				account.addStoredMail(mail);
				store();
			});
	}

	@SneakyThrows
	private void store() {
		// Writes the entire configuration after each stored mail. SneakyThrows rethrows checked
		// exceptions from store unwrapped, so the RuntimeException handler in send does not catch
		// them.
		ConfigHolder.getInstance().store(controller.getConfiguration());
	}
}
