package com.icegreen.greenmail.pop3;

import com.icegreen.greenmail.pop3.commands.ListCommand;

/**
 * LIST as the library does it: the inbox holds the account's stored mails.
 */
public class MyPOP3ListCommand extends ListCommand {
}
