package com.icegreen.greenmail.smtp;

import com.icegreen.greenmail.foedus.util.Workspace;
import com.icegreen.greenmail.smtp.commands.SmtpCommandRegistry;

import java.net.Socket;

/**
 * SMTP handler of MySmtpServer; the project's commands come from the registry passed in.
 */
public class MySmtpHandler extends SmtpHandler {

    public MySmtpHandler(SmtpCommandRegistry registry, SmtpManager manager, Workspace workspace, Socket socket) {
        super(registry, manager, workspace, socket);
    }
}
