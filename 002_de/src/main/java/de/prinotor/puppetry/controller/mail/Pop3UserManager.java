/*
 * Resolves POP3 logins to cards on demand instead of keeping registered users. A login is looked
 * up among the card manager's POP3 logins, and an e-mail address among plugged cards. Each match
 * is wrapped, with its POP3 account, in a new AccountUser. Authentication is required, and the
 * ImapHostManager passed in is the store that inboxes come from.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.POP3Account;

public class Pop3UserManager extends UserManager {

	private final PuppetryController controller;
	
	public Pop3UserManager(ImapHostManager msgroomManager, PuppetryController controller) {
		super(msgroomManager);
		setAuthRequired(true);
		this.controller = controller;
	}

	@Override
	public GreenMailUser getUser(String login) {
        // Returns null for an unknown login. A new AccountUser is built on every call, so no user
        // state is kept between calls.
        return controller.getCardManager().findSmcbByPop3Login(login).map(this::toAccountUser).orElse(null);
	}

	@Override
	public GreenMailUser getUserByEmail(String email) {
        return controller.getRuntimeConnector().getPluggedSMCBbyEMail(email).map(this::toAccountUser).orElse(null);
	}
	
	@Override
	public boolean hasUser(String login) {
        return controller.getCardManager().findSmcbByPop3Login(login).isPresent();
	}

	public GreenMailUser toAccountUser(SMCB smcb) {
        // The card's KomLe data is dereferenced without a check, so it must not be null.
        // MailServerController also calls this method to find a card's inbox.
        POP3Account pop3Account = smcb.getKomLeData().getPop3Account();
        return new AccountUser(pop3Account, controller.getCallHistory());
    }

	@Override
	public boolean test(String login, String password) {
		return super.test(login, password);
	}
}
