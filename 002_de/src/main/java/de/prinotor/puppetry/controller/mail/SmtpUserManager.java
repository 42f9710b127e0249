/*
 * Resolves SMTP logins to cards on demand. A login is looked up among the card manager's SMTP
 * logins, and an e-mail address among plugged cards. Each match is wrapped, with its SMTP account,
 * in a new AccountUser. Authentication is required, no users are stored, and unknown logins or
 * addresses give null.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.SMCB;

public class SmtpUserManager extends UserManager {

	private final PuppetryController controller;
	
	public SmtpUserManager(ImapHostManager msgroomManager, PuppetryController controller) {
		super(msgroomManager);
		setAuthRequired(true);
		this.controller = controller;
	}

	@Override
	public GreenMailUser getUser(String login) {
        // A new AccountUser is created on every call, so nothing is cached between
        // authentications.
        return controller.getCardManager().findSmcbBySmtpLogin(login).map(this::toAccountUser).orElse(null);
	}

	@Override
	public GreenMailUser getUserByEmail(String email) {
        return controller.getRuntimeConnector().getPluggedSMCBbyEMail(email).map(this::toAccountUser).orElse(null);
	}
	
	@Override
	public boolean hasUser(String login) {
        return controller.getCardManager().findSmcbBySmtpLogin(login).isPresent();
	}

    private GreenMailUser toAccountUser(SMCB smcb) {
        // The card's KomLe data must not be null. The SMTP account, not the POP3 one, supplies the
        // password that AccountUser checks.
        return new AccountUser(smcb.getKomLeData().getSmtpAccount(), controller.getCallHistory());
    }

	@Override
	public boolean test(String login, String password) {
		return super.test(login, password);
	}
}
