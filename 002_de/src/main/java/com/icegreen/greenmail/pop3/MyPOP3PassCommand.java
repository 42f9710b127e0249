/*
 * Handles the POP3 PASS command. It requires a user set by an earlier USER command and takes the
 * second blank-separated token as the password. For an AccountUser it first waits the delay
 * configured on the account, then authenticates the session state and replies +OK or the failure
 * text.
 */
package com.icegreen.greenmail.pop3;

import com.icegreen.greenmail.pop3.commands.PassCommand;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserException;

import de.prinotor.puppetry.controller.mail.AccountUser;
import de.prinotor.puppetry.controller.mail.Pop3ResponseException;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PASS that waits the account's delay and answers a configured POP3 behaviour or a wrong password
 * with the configured text itself (e.g. "-ERR (Security features not supported)").
 */
public class MyPOP3PassCommand extends PassCommand {

    private static final Logger LOG = LoggerFactory.getLogger(MyPOP3PassCommand.class);

    @Override
    public void execute(Pop3Connection conn, Pop3State state, String cmd) {
        GreenMailUser user = state.getUser();
        if (user == null) {
            conn.println("-ERR USER required");
            return;
        }
        // The split is on single blanks, so "PASS secret" gives args[1] "secret", while a password
        // containing a blank keeps only its first word.
        String[] args = cmd.split(" ");
        if (args.length < 2) {
            conn.println("-ERR Required syntax: PASS <username>");
            return;
        }
        if (user instanceof AccountUser) {
            try {
                // The sleep blocks this connection's thread for the configured number of seconds
                // before any reply is sent.
                TimeUnit.SECONDS.sleep(((AccountUser) user).getAccount().getDelayForTest());
            } catch (InterruptedException e) {
                LOG.error("Fehler beim Delay abwarten.", e);
                // This restores the interrupt flag; authentication still goes ahead without the
                // full delay.
                Thread.currentThread().interrupt();
            }
        }
        try {
            state.authenticate(args[1]);
            conn.println("+OK");
        } catch (Pop3ResponseException | UserException e) {
            // The exception message is sent unchanged as the reply line, so it must already be a
            // complete POP3 response such as "-ERR ...".
            conn.println(e.getMessage());
        } catch (Exception e) {
            // Any other failure is answered with -ERR followed by the exception's toString.
            conn.println("-ERR Authentication failed: " + e);
        }
    }
}
