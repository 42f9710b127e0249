package com.icegreen.greenmail.smtp;

import com.icegreen.greenmail.smtp.commands.SmtpCommand;
import com.icegreen.greenmail.smtp.commands.SmtpCommandRegistry;

/**
 * MAIL FROM answers with the behaviour configured for the sender's account; all other commands
 * come from the library.
 */
public class MySmtpCommandRegistry extends SmtpCommandRegistry {

    private final MyMailCommand mailCommand = new MyMailCommand();

    @Override
    public SmtpCommand getCommand(String name) {
        if ("MAIL".equals(name)) {
            return mailCommand;
        }
        return super.getCommand(name);
    }
}
