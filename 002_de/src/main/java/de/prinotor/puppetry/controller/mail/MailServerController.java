/*
 * Starts and stops the embedded POP3S and SMTPS servers on localhost, and gives other code access
 * to card inboxes on the POP3 side. Each server starts only when the configuration is online,
 * using a port taken from the configuration. Otherwise its field stays null, which the stop
 * methods check for. The POP3 server uses AccountImapHostManager, so inboxes are filled from
 * stored mails on first access. storeMessage, appendToInbox and markDeleted reach those inboxes
 * through the POP3 server's user manager.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.imap.ImapHostManagerImpl;
import com.icegreen.greenmail.pop3.MyPop3Server;
import com.icegreen.greenmail.smtp.MySmtpServer;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.ServerSetup;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.Date;
import java.util.List;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailServerController {

	private static final Logger logger = LoggerFactory.getLogger(MailServerController.class);

	private final PuppetryController controller;
	/**
	 * These four fields are set only by the start methods and stay null until the matching server
	 * has started.
	 */
	private ServerSetup pop3Setup;
	private ServerSetup smtpSetup;
	private MySmtpServer smtpServer;
	private MyPop3Server pop3Server;

	public MailServerController(PuppetryController controller) {
		this.controller = controller;
		logger.debug("MailController wird erstellt");
		// POP3 starts before SMTP. Each start waits, up to the connection timeout, for its server
		// to run.
		startPop3();
		startSmtp();
	}

	@SneakyThrows
	public void startSmtp() {
	    if (controller.getConfigurationController().getConfiguration().isOnline()) {
            int smtpsPort = controller.getConfigurationController().getConfiguration().getSmtpsPort();
            smtpSetup = new ServerSetup(smtpsPort, "localhost", "smtps");
            // The SMTP user manager gets a fresh IMAP host manager, separate from the POP3 one.
            // Mails accepted over SMTP therefore do not reach POP3 inboxes through it;
            // SmtpDeliveryManager writes them to disk instead.
            SmtpUserManager smtpUserManager = new SmtpUserManager(new ImapHostManagerImpl(), this.controller);
            MailManagers mailManagers = new MailManagers(this.controller, smtpUserManager);
            smtpServer = new MySmtpServer(smtpSetup, mailManagers);
            smtpServer.startService();
            // The socket is bound in the server thread; wait for it, so clients can connect on return.
            smtpServer.waitTillRunning(ServerSetup.CONNECTION_TIMEOUT);
            logger.info("Started SMTPServer [{}://{}:{}]", smtpSetup.getProtocol(), smtpSetup.getBindAddress(),
                    smtpSetup.getPort());
        }
	}

	@SneakyThrows
	public void startPop3() {
	    if (controller.getConfigurationController().getConfiguration().isOnline()) {
            int pop3sPort = controller.getConfigurationController().getConfiguration().getPop3sPort();
            pop3Setup = new ServerSetup(pop3sPort, "localhost", "pop3s");

            // A new manager is created on every start, so after a restart the inboxes are built
            // again from the stored mails.
            AccountImapHostManager imapHostManager = new AccountImapHostManager();
            Pop3UserManager pop3UserManager = new Pop3UserManager(imapHostManager, controller);
            MailManagers mailManagers = new MailManagers(this.controller, pop3UserManager);

            pop3Server = new MyPop3Server(pop3Setup, mailManagers);
            pop3Server.startService();
            pop3Server.waitTillRunning(ServerSetup.CONNECTION_TIMEOUT);
            logger.info("Started POP3Server [{}://{}:{}]", pop3Setup.getProtocol(), pop3Setup.getBindAddress(),
                    pop3Setup.getPort());
        }
	}

	public void stopSmtp() {
	    if (smtpServer != null){
            smtpServer.stopService();
        }
	}
	
	public void stopPop3() {
        if (pop3Server != null){
            pop3Server.stopService();
        }
	}
	
	/**
	 * Same effect as stopPop3 followed by stopSmtp, skipping servers that never started. The
	 * fields are not cleared, so a later start simply replaces them.
	 */
	public void stopAll() {
		if (pop3Server != null) {
			pop3Server.stopService();
		}
		if (smtpServer != null) {
			smtpServer.stopService();
		}
	}

	/**
	 * Legt eine neue Mail in die Mailbox, setzt eine ggf. darin noch vorhandenes Element als gelöscht
	 * @param smcb SMC-B, in deren Mailbox die Mail gespeichert werden soll
	 * @param message zu speichernde Nachricht
	 */
	public void storeMessage(SMCB smcb, MimeMessage message) {
		// Marking comes before appending so that the new copy is not the one flagged, since
		// markDeleted stops at the first match.
		markDeleted(smcb, message);
		appendToInbox(smcb, message);
	}

	public void appendToInbox(SMCB smcb, MimeMessage message) {
		this.inboxOf(smcb).appendMessage(message, new Flags(), new Date());
	}

	@SneakyThrows
	public void markDeleted(SMCB smcb, MimeMessage message) {
		// Only the first stored message whose Message-ID equals the new message's is flagged. A
		// message without a Message-ID flags nothing, and flagged messages remain in the folder.
		for (StoredMessage storedMessage : (List<StoredMessage>) (List) inboxOf(smcb).getMessages()) {
			if (message.getMessageID() != null && message.getMessageID().equals(storedMessage.getMimeMessage().getMessageID())) {
				storedMessage.setFlag(Flags.Flag.DELETED, true);
				break;
			}
		}
	}

	@SneakyThrows
	private MailFolder inboxOf(SMCB smcb) {
		// Requires a started POP3 server; when the configuration is offline, pop3Server is null
		// and this line throws a NullPointerException. getInbox on AccountImapHostManager creates
		// and fills the inbox if it does not exist yet.
		Pop3UserManager userManager = (Pop3UserManager) pop3Server.getManagers().getUserManager();
		GreenMailUser user = userManager.toAccountUser(smcb);
		return userManager.getImapHostManager().getInbox(user);
	}

}
