/*
 * Maps POP3 command names to command objects: USER, LIST and PASS get this registry's own
 * instances, and every other name goes to the parent registry.
 */
package com.icegreen.greenmail.pop3;

import com.icegreen.greenmail.pop3.commands.Pop3Command;
import com.icegreen.greenmail.pop3.commands.Pop3CommandRegistry;

public class MyPop3CommandRegistry extends Pop3CommandRegistry {
    private final MyPOP3UserCommand userCommand;
    private final MyPOP3ListCommand listCommand;
    private final MyPOP3PassCommand passCommand;

    public MyPop3CommandRegistry() {
        userCommand = new MyPOP3UserCommand();
        listCommand = new MyPOP3ListCommand();
        passCommand = new MyPOP3PassCommand();
    }

    @Override
    public Pop3Command getCommand(String commandName) {
        // Matching is exact and case-sensitive, so "user" goes to the parent lookup, and a null
        // name throws NullPointerException from the string switch.
        switch (commandName) {
            case "USER":
                return userCommand;
            case "LIST":
                return listCommand;
            case "PASS":
                return passCommand;
            default:
                return super.getCommand(commandName);
        }
    }
}
