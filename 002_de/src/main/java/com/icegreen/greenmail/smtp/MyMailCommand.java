/*
 * Handles the SMTP MAIL FROM command. It parses the sender, records it as the message's return
 * path and keeps any text after the address as an extra header. For a sender with an SMTPAccount,
 * it waits that account's test delay and replies with the account's getAntwortverhalten() command.
 * Senders without such an account, bad addresses and user errors get fixed SMTPAntwortverhalten
 * replies, and a line that does not fit the syntax gets 501.
 */
package com.icegreen.greenmail.smtp;

import com.icegreen.greenmail.foedus.util.Workspace;
import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.smtp.commands.SmtpCommand;
import com.icegreen.greenmail.user.GreenMailUser;

import de.prinotor.puppetry.controller.mail.AccountUser;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAccount;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAntwortverhalten;
import de.prinotor.puppetry.domain.helper.mail.InvalidUsernameException;
import de.prinotor.puppetry.domain.helper.mail.MailUserException;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMailCommand extends SmtpCommand {

    static final Pattern PARAM = Pattern.compile("MAIL FROM:<(.*?)>(.*)", Pattern.CASE_INSENSITIVE);
    private static final Logger LOG = LoggerFactory.getLogger(MyMailCommand.class);

    @Override
    public void execute(SmtpConnection conn, SmtpState state, SmtpManager manager, String commandRaw) {
        Matcher matcher = PARAM.matcher(commandRaw);

        String response;

        try {
            if (matcher.matches()) {
                final String from = matcher.group(1);
                MailAddress sender = new MailAddress(from);
                // The return path is set before the user lookup, so it stays on the message even
                // if the lookup throws or finds no SMTP account.
                state.getMessage().setReturnPath(sender);
                Workspace workspace = state.workspace;

                final String rest = matcher.group(2);
                // The suffix is checked after trimming but stored untrimmed, leading space
                // included. It is kept only when the workspace is a MyWorkspace.
                if (rest != null
                        && !rest.trim().isEmpty()
                        && workspace instanceof MyWorkspace) {
                    ((MyWorkspace) workspace).addAdditionalHeaders("X_MAIL_FROM_SUFFIX", rest);
                }
                GreenMailUser userByEmail = manager.getUserManager().getUserByEmail(from);

                if (userByEmail instanceof AccountUser
                        && ((AccountUser) userByEmail).getAccount() instanceof SMTPAccount) {
                    final SMTPAccount account = (SMTPAccount) ((AccountUser) userByEmail).getAccount();

                    // simulate the delay configured for the account
                    try {
                        // A delay of zero or less returns at once. If the sleep is interrupted,
                        // the interrupt flag is restored, and the reply is still sent.
                        TimeUnit.SECONDS.sleep(account.getDelayForTest());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        LOG.error("Fehler beim Delay abwarten.", e);
                    }

                    response = account.getAntwortverhalten().getCommand();

                } else {
                    // This branch is reached when the sender is unknown, is not an AccountUser, or
                    // has an account that is not an SMTPAccount.
                    response = SMTPAntwortverhalten.BENUTZERNAME_NICHT_VOLLSTAENDIG.getCommand();
                }

            } else {
                response = "501 Required syntax: 'MAIL FROM:<email@host>'";
            }

            conn.send(response);

        } catch (AddressException | InvalidUsernameException e) {
            response = SMTPAntwortverhalten.BENUTZERNAME_NICHT_VOLLSTAENDIG.getCommand();
            conn.send(response);
            LOG.warn(response, e);
        } catch (MailUserException e) {
            response = SMTPAntwortverhalten.FALSCHE_AUTHENTISIERUNG.getCommand();
            conn.send(response);
            LOG.warn(response, e);
        }
    }
}
