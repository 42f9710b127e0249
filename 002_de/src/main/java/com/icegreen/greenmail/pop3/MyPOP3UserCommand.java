package com.icegreen.greenmail.pop3;

import com.icegreen.greenmail.pop3.commands.UserCommand;

/**
 * USER as the library does it: the user manager finds the SMC-B by its POP3 login.
 */
public class MyPOP3UserCommand extends UserCommand {
}
