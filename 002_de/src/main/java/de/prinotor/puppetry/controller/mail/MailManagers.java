/*
 * Bundles the managers that a GreenMail server uses, replacing the default SMTP manager with
 * SmtpDeliveryManager and using the user manager passed in. Each instance creates its own plain
 * ImapHostManagerImpl, which it returns as the IMAP host manager and also hands to the SMTP
 * manager.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.imap.ImapHostManagerImpl;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.user.UserManager;

import de.prinotor.puppetry.controller.PuppetryController;

public class MailManagers extends Managers {

    private final ImapHostManager imapManager = new ImapHostManagerImpl();
    private final UserManager userManager;
    private final SmtpManager smtpManager;
    
    public MailManagers(PuppetryController controller, UserManager usermanager) {
        super();
        this.userManager = usermanager;
        // Field initializers run after super() and before this body, so imapManager is already set
        // when it is passed here.
        this.smtpManager = new SmtpDeliveryManager(imapManager, this.userManager, controller);
    }

	@Override
	public SmtpManager getSmtpManager() {
		return smtpManager;
	}
	
	@Override
	public UserManager getUserManager() {
		return userManager;
	}

	@Override
	public ImapHostManager getImapHostManager() {
		return imapManager;
	}
}
