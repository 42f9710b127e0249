/*
 * Adapts a configured mail account to GreenMail's user interface, so the POP3 and SMTP servers
 * check logins against the account's credentials and read its stored mails. Delivery, creation,
 * deletion and password changes do nothing, so the account configuration stays the only source of
 * user data. authenticate first applies a POP3 account's configured response behaviour, which can
 * reject the login before any password comparison. It writes both the accepted behaviour and
 * password mismatches to the call history.
 */
package de.prinotor.puppetry.controller.mail;

import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserException;

import de.prinotor.puppetry.controller.CallHistory;
import de.prinotor.puppetry.domain.config.card.komle.AbstractAccount;
import de.prinotor.puppetry.domain.config.card.komle.POP3Account;
import de.prinotor.puppetry.domain.config.card.komle.POP3Antwortverhalten;

import javax.mail.internet.MimeMessage;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

public class AccountUser implements GreenMailUser{

    private static final String responseLogFormat = "Für die Karte mit der E-Mailadresse '%s' ist das Antwortverhalten '%s' hinterlegt";
    private static final String wrongPasswordFormat = "Das Passwort für den Account '%s' ist nicht korrekt";
    private static final String invalidPasswordMessage = "Invalid password";

    private final AbstractAccount account;
    /**
     * Holds the decimal text of the username's hashCode, so equal usernames share a mailbox name;
     * the text can start with a minus sign. The constructor dereferences the account and its
     * username, so neither may be null.
     */
    private final String qualifiedMailboxName;

    private final CallHistory eventLog;

    public AccountUser(AbstractAccount account, CallHistory eventLog) {
        super();
        this.account = account;
        this.qualifiedMailboxName = String.valueOf(account.getUsername().hashCode());
        this.eventLog = eventLog;
    }

    public String getEmail() {
        return account.getMailAddress();
    }

    public String getLogin() {
        return account.getUsername();
    }

    public void deliver(MovingMessage message) {}

    public void deliver(MimeMessage message) {}

    public void create() {}

    public void delete() {}

    public String getPassword() {
        return account.getPassword();
    }

    public void setPassword(String password) {}

    @SneakyThrows
    public void authenticate(String password) {

        //SMTP ist nicht für Antwortverhalten betroffen
        String protocol = "SMTP";

        // Only POP3 accounts carry a response behaviour. For any other account type this block is
        // skipped, and the log entries below use the label "SMTP".
        if (account instanceof POP3Account) {

            //hier handelt es sich um POP3
            protocol = "POP3";

            POP3Antwortverhalten antwortverhalten = ((POP3Account) account).getAntwortverhalten();

            // A null behaviour counts as success. Any value other than ERFOLGREICH aborts the
            // login with a Pop3ResponseException carrying that value's message, and the password
            // is never compared.
            if (antwortverhalten != null && (antwortverhalten != POP3Antwortverhalten.ERFOLGREICH)) {
                String message = antwortverhalten.getMessage();
                throw new Pop3ResponseException(message);
            } else {
                String responseText = String.format(responseLogFormat,
                        getAccount().getMailAddress(),
                        antwortverhalten
                );
                eventLog.logEvent(protocol, responseText);
            }
        }

        // StringUtils.equals treats two nulls as equal, so an account without a password accepts a
        // null password. Any mismatch is logged as a tagged error and rejected with a
        // UserException.
        if (!StringUtils.equals(getPassword(), password)) {
            String failureText = String.format(wrongPasswordFormat, getAccount());
            eventLog.logTaggedError(protocol, failureText);
            throw new UserException(POP3Antwortverhalten.AUTHENTISIERUNG_SCHLAEGT_FEHL.getMessage());
        }
    }

    public String getQualifiedMailboxName() {
        return this.qualifiedMailboxName;
    }

    /**
     * Loads each stored mail from its .eml file through EmlStorage.load. Because load returns null
     * on error, a file that fails to load becomes a null element in the array.
     */
    public MimeMessage[] toMimeMessages() {
        return this.account.getStoredMails().stream()
                .map(EmlStorage::load)
                .toArray(MimeMessage[]::new);
    }

    public AbstractAccount getAccount() {
        return account;
    }
}
