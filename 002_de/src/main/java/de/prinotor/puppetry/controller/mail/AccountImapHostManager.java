/*
 * Extends the GreenMail IMAP host manager so that a user's inbox is created on first access and
 * filled at that point. For AccountUser instances, the inbox is filled with the account's stored
 * mails, which are loaded from disk. getInbox checks for an existing inbox first, so this filling
 * runs only when no inbox exists yet in this manager.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.imap.ImapHostManagerImpl;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;

import java.util.Date;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

public class AccountImapHostManager extends ImapHostManagerImpl {

    public AccountImapHostManager() {
        super();
    }

	@Override
	@SneakyThrows
	public MailFolder getInbox(GreenMailUser user) {
		if (!hasInbox(user)) {
			createPrivateMailAccount(user);
		}
		return super.getInbox(user);
	}

	@SneakyThrows
	private boolean hasInbox(GreenMailUser user) {
		return super.getInbox(user) != null;
	}
	
    @Override
    @SneakyThrows
    public void createPrivateMailAccount(GreenMailUser user) {
        super.createPrivateMailAccount(user);//Create box

        MailFolder inbox = super.getInbox(user);
        // Other GreenMailUser types get an empty inbox. Each stored mail is appended with empty
        // flags and the current time as its received date.
        if (user instanceof AccountUser) {
			MimeMessage[] storedMails = ((AccountUser)user).toMimeMessages();
			for (MimeMessage storedMail : storedMails) {
				inbox.appendMessage(storedMail, new Flags(), new Date());
			}
        }
    }
}
