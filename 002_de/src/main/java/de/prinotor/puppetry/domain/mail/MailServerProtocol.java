/*
 * Mail server protocols, each carrying its name as a string via getValue.
 */
package de.prinotor.puppetry.domain.mail;

public enum MailServerProtocol {

    POP3("POP3"),
    SMTP("SMTP");

    private String value;

    MailServerProtocol(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
