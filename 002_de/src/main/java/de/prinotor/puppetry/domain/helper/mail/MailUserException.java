/*
 * Unchecked exception carrying a caller-supplied description, which toString returns without the
 * class name.
 */
package de.prinotor.puppetry.domain.helper.mail;

public class MailUserException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MailUserException(String descr) {
        super(descr);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
