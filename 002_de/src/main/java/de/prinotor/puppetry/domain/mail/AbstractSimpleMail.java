/*
 * Base for SimpleMail implementations whose constructors fill a new mail through the subclass's
 * own setters, optionally copying another mail.
 */
package de.prinotor.puppetry.domain.mail;

public abstract class AbstractSimpleMail implements SimpleMail {

    AbstractSimpleMail() {
    }

    AbstractSimpleMail(String id) {
        setId(id);
    }

    AbstractSimpleMail(SimpleMail mail) {
        this(mail, false);
    }

    /**
     * Subject is set before the notification setters and text before attachments: StoredMail's
     * setSubject creates its message, and setContentText discards attachments set earlier.
     */
    AbstractSimpleMail(SimpleMail mail, boolean includeAttachments) {
        setId(mail.getId());
        setSubject(mail.getSubject());
        setContentText(mail.getContentText());
        setMessageDispositionNotification(mail.getMessageDispositionNotification());
        setDeliveryStatusNotification(mail.getDeliveryStatusNotification());
        if (includeAttachments) {
            setAttachments(mail.getAttachments());
        }
    }
}
