/*
 * Whether a mail requests a read receipt (message disposition notification); each constant carries
 * a German display text returned by getMessage.
 */
package de.prinotor.puppetry.domain.mail;

public enum MessageDispositionNotification {
    WITH_MESSAGE_DISPOSITION_NOTIFICATION("Mit Lesebest\u00e4tigung"),
    WITHOUT_MESSAGE_DISPOSITION_NOTIFICATION("Ohne Lesebest\u00e4tigung");

    private final String message;

    private MessageDispositionNotification(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
