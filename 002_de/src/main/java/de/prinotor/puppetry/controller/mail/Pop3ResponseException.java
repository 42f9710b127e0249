/*
 * Unchecked exception carrying a configured POP3 response text. toString returns only that
 * message, without the class name prefix.
 */
package de.prinotor.puppetry.controller.mail;

public class Pop3ResponseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public Pop3ResponseException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return this.getMessage();
    }
}
