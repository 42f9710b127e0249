/*
 * Unchecked exception whose message is always taken from the BENUTZERNAME_NICHT_VOLLSTAENDIG
 * constant of POP3Antwortverhalten; toString returns that message alone.
 */
package de.prinotor.puppetry.domain.helper.mail;

import de.prinotor.puppetry.domain.config.card.komle.POP3Antwortverhalten;

public class InvalidUsernameException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidUsernameException() {
        super(POP3Antwortverhalten.BENUTZERNAME_NICHT_VOLLSTAENDIG.getMessage());
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
