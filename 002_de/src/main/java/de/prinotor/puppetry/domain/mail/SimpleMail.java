/*
 * Accessor contract for a mail's id, subject, body text, attachments, read-receipt flag and
 * delivery-status flag. AbstractSimpleMail copies one implementation into another through these
 * methods, and StoredMail backs them with a MimeMessage.
 */
package de.prinotor.puppetry.domain.mail;

import java.util.List;

public interface SimpleMail {
    String getId();

    void setId(String id);

    String getSubject();

    void setSubject(String subject);

    String getContentText();

    void setContentText(String contentText);

    List<StoredAttachment> getAttachments();

    void setAttachments(List<StoredAttachment> attachments);

    MessageDispositionNotification getMessageDispositionNotification();

    void setMessageDispositionNotification(MessageDispositionNotification messageDispositionNotification);

    DeliveryStatusNotification getDeliveryStatusNotification();

    void setDeliveryStatusNotification(DeliveryStatusNotification deliveryStatusNotification);
}
