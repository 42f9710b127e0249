/*
 * Backs the SimpleMail contract with a javax.mail MimeMessage that is created lazily. Subject,
 * body text, attachments and the two notification flags are read from and written into that
 * message's content and headers, while id, hash sum and path are plain fields. Failures are logged
 * instead of thrown: getters then return null, the attachments gathered so far, or a WITHOUT
 * value, and setters leave the message as far as they got. Copy construction goes through
 * AbstractSimpleMail, which calls these setters before this class's constructor body runs.
 */
package de.prinotor.puppetry.domain.mail;

import de.prinotor.commons.io.IoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlAccessorType(XmlAccessType.NONE)
public class StoredMail extends AbstractSimpleMail {

    private static final Logger LOG = LoggerFactory.getLogger(StoredMail.class);
    /**
     * Marker text appended to the X_MAIL_TO_SUFFIX header to flag a requested delivery status
     * notification; the getter matches it anywhere in any header value.
     */
    private static final CharSequence NOTIFY = "NOTIFY=";
    /**
     * id and message have no initializers, so values assigned by setter calls during the
     * AbstractSimpleMail constructor are kept rather than reset once it returns.
     */
    private String id;
    /**
     * Never null after construction, since every constructor and setMessage create it when absent;
     * the notification setters rely on this and use it directly.
     */
    private MimeMessage message;
    @XmlElement
    private String hashSum;

    @XmlElement
    private String path;

    public StoredMail() {
        createMessageIfNotExist();
    }

    public StoredMail(SimpleMail mail) {
        super(mail);
        createMessageIfNotExist();
    }

    public StoredMail(SimpleMail mail, boolean includeAttachments) {
        super(mail, includeAttachments);
        createMessageIfNotExist();
    }

    /**
     * Keeps a reference to the given message; a null argument yields a new empty message.
     */
    public StoredMail(MimeMessage message) {
        this.message = message;
        createMessageIfNotExist();
    }

    public MimeMessage getMessage() {
        createMessageIfNotExist();
        return message;
    }

    public void setMessage(MimeMessage message) {
        this.message = message;
        createMessageIfNotExist();
    }

    /**
     * Returns null, after logging, when the subject cannot be read.
     */
    @Override
    public String getSubject() {
        try {
            createMessageIfNotExist();
            return message.getSubject();
        } catch (MessagingException e) {
            LOG.error("Error while loading subject!", e);
            return null;
        }
    }

    @Override
    public void setSubject(String subject) {
        try {
            createMessageIfNotExist();
            message.setSubject(subject);
        } catch (MessagingException e) {
            LOG.error("Error while saving subject!", e);
        }
    }

    @Override
    public String getContentText() {
        try {
            createMessageIfNotExist();
            // Plain-text messages give a String; multipart ones are searched by readText; any
            // other content yields null.
            Object content = message.getContent();
            if (content instanceof String) {
                return (String) content;
            } else if (content instanceof Multipart) {
                return readText((Multipart) content);
            } else {
                return null;
            }
        } catch (IOException | MessagingException e) {
            LOG.error("Error while loading content text!", e);
            return null;
        }
    }

    @Override
    public void setContentText(String contentText) {
        try {
            createMessageIfNotExist();
            // Content is replaced by a new multipart holding only this text, so attachments added
            // earlier are dropped; null text becomes an empty body.
            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(contentText != null ? contentText : "");
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            message.setContent(multipart);
            // saveChanges brings the message headers, such as the content type, in line with the
            // new multipart content.
            message.saveChanges();
        } catch (MessagingException e) {
            LOG.error("Error while saving content text!", e);
        }
    }

    @Override
    public List<StoredAttachment> getAttachments() {
        // Only top-level parts whose disposition is exactly "attachment" are collected. A
        // non-multipart message yields an empty list, and a read failure returns the attachments
        // gathered so far.
        List<StoredAttachment> result = new ArrayList<>();
        try {
            createMessageIfNotExist();
            Object content = message.getContent();
            if (content instanceof Multipart) {
                int count = ((Multipart) content).getCount();
                for (int i = 0; i < count; i++) {
                    BodyPart part = ((Multipart) content).getBodyPart(i);
                    if ("attachment".equals(part.getDisposition())) {
                        StoredAttachment attachment = new StoredAttachment();
                        attachment.setName(part.getFileName());
                        attachment.setType(part.getContentType());
                        // Reads the whole attachment body into memory.
                        attachment.setContentBytes(IoUtils.toByteArray(part.getInputStream()));
                        result.add(attachment);
                    }
                }
            }
        } catch (IOException | MessagingException e) {
            LOG.error("Error while loading attachments!", e);
        }

        return result;
    }

    @Override
    public void setAttachments(List<StoredAttachment> attachments) {
        // attachments must not be null. Each entry is handled in its own try, so a failing one is
        // logged and the rest are still added.
        createMessageIfNotExist();
        for (StoredAttachment attachment : attachments) {
            try {
                MimeBodyPart bodyPart = new MimeBodyPart();

                // The data source takes its MIME type from the attachment's type, and the same
                // name serves as the part's file name.
                ByteArrayDataSource source = new ByteArrayDataSource(attachment.getContentBytes(), attachment.getType());
                source.setName(attachment.getName());
                DataHandler dh = new DataHandler(source);
                bodyPart.setDataHandler(dh);
                bodyPart.setFileName(attachment.getName());
                bodyPart.setDisposition(BodyPart.ATTACHMENT);

                // A plain-text message is turned into a multipart whose first part is the old
                // text, with the message's content type, and whose second part is the attachment;
                // an existing multipart just gets the attachment appended.
                if (message.getContent() instanceof String) {
                    String content = (String) message.getContent();
                    MimeBodyPart textPart = new MimeBodyPart();
                    textPart.setContent(content, message.getContentType());
                    Multipart multipart = new MimeMultipart();
                    multipart.addBodyPart(textPart);
                    multipart.addBodyPart(bodyPart);
                    message.setContent(multipart);
                    message.saveChanges();
                } else if (message.getContent() instanceof Multipart) {
                    ((Multipart) message.getContent()).addBodyPart(bodyPart);
                }

            } catch (MessagingException | IOException e) {
                LOG.error("Error while saving attachment!", e);
            }
        }
    }

    @Override
    public MessageDispositionNotification getMessageDispositionNotification() {
        try {
            createMessageIfNotExist();
            // Any value of Disposition-Notification-To counts as WITH, even an empty one; a
            // missing or unreadable header gives WITHOUT.
            String[] readNotification = message.getHeader("Disposition-Notification-To");
            if ((readNotification != null) && (readNotification.length > 0)) {
                return MessageDispositionNotification.WITH_MESSAGE_DISPOSITION_NOTIFICATION;
            }
            return MessageDispositionNotification.WITHOUT_MESSAGE_DISPOSITION_NOTIFICATION;
        } catch (MessagingException e) {
            LOG.debug("MimeMessage Header können nicht gelesen werden", e);
            return MessageDispositionNotification.WITHOUT_MESSAGE_DISPOSITION_NOTIFICATION;
        }
    }

    @Override
    public void setMessageDispositionNotification(MessageDispositionNotification messageDispositionNotification) {

        // Null is treated as WITHOUT, which removes the header.
        if (messageDispositionNotification == null) {
            messageDispositionNotification = MessageDispositionNotification.WITHOUT_MESSAGE_DISPOSITION_NOTIFICATION;
        }

        switch (messageDispositionNotification) {
            case WITH_MESSAGE_DISPOSITION_NOTIFICATION:
                try {
                    // The header value is the first From address, or an empty string when there is
                    // none; it names where read receipts go.
                    String messageDispositionNotificationTo = readFromFromMessage();
                    message.setHeader("Disposition-Notification-To", messageDispositionNotificationTo);
                } catch (MessagingException e) {
                    LOG.error("Fehler beim Setzen der Lesebestätigung.", e);
                }
                break;
            case WITHOUT_MESSAGE_DISPOSITION_NOTIFICATION:
                try {
                    message.removeHeader("Disposition-Notification-To");
                } catch (MessagingException e) {
                    LOG.error("Fehler beim Entfernen der Lesebestätigung.", e);
                }
                break;
        }
    }

    @Override
    public DeliveryStatusNotification getDeliveryStatusNotification() {
        try {
            createMessageIfNotExist();
            String[] headerValues = message.getHeader("X_MAIL_TO_SUFFIX");
            // WITH when any header value contains NOTIFY=. For example, the value "NOTIFY=",
            // written when the mail has no From address, still reads as WITH.
            if ((headerValues != null) && Stream.of(headerValues).anyMatch(value -> value.contains(NOTIFY))) {
                return DeliveryStatusNotification.WITH_DELIVERY_STATUS_NOTIFICATION;
            }
            return DeliveryStatusNotification.WITHOUT_DELIVERY_STATUS_NOTIFICATION;

        } catch (MessagingException e) {
            LOG.debug("MimeMessage Header können nicht gelesen werden", e);
            return DeliveryStatusNotification.WITHOUT_DELIVERY_STATUS_NOTIFICATION;
        }
    }

    @Override
    public void setDeliveryStatusNotification(DeliveryStatusNotification deliveryStatusNotification) {

        if (deliveryStatusNotification == null) {
            deliveryStatusNotification = DeliveryStatusNotification.WITHOUT_DELIVERY_STATUS_NOTIFICATION;
        }

        switch (deliveryStatusNotification) {
            case WITH_DELIVERY_STATUS_NOTIFICATION:
                try {
                    // Value is the first From address with NOTIFY= appended; with no From address
                    // it is just NOTIFY=.
                    String mailSuffix = readFromFromMessage() + NOTIFY;
                    message.setHeader("X_MAIL_TO_SUFFIX", mailSuffix);
                } catch (MessagingException e) {
                    LOG.error("Fehler beim Setzen der Zustellbestätigung.", e);
                }
                break;
            case WITHOUT_DELIVERY_STATUS_NOTIFICATION:
                try {
                    message.removeHeader("X_MAIL_TO_SUFFIX");
                } catch (MessagingException e) {
                    LOG.error("Fehler beim Entfernen der Zustellbestätigung.", e);
                }
                break;
        }
    }

    /**
     * Returns the first From address as a string, or an empty string when getFrom is null or its
     * first entry is null.
     */
    private String readFromFromMessage() throws MessagingException {
        return ((message.getFrom() != null) && (message.getFrom()[0] != null)) ? String
                .valueOf(message.getFrom()[0]) : "";
    }

    /**
     * hashSum and path are plain fields bound to XML, not derived from the message.
     */
    public String getHashSum() {
        return hashSum;
    }

    public void setHashSum(String hashSum) {
        this.hashSum = hashSum;
    }

    /**
     * Depth-first search for the first non-attachment part with String content. A nested
     * multipart's result is returned directly, even when null, so later parts at this level are
     * not examined.
     */
    private String readText(Multipart content) throws IOException, MessagingException {
        int count = content.getCount();
        for (int i = 0; i < count; i++) {
            BodyPart part = content.getBodyPart(i);
            if (!"attachment".equals(part.getDisposition())) {
                Object part_content = part.getContent();
                if (part_content instanceof String) {
                    return (String) part_content;
                } else if (part_content instanceof Multipart) {
                    return readText((Multipart) part_content);
                }
            }
        }
        return null;
    }

    /**
     * Session.getDefaultInstance returns the JVM-wide shared default session, so the Properties
     * passed here only matter if no default session exists yet.
     */
    private void createMessageIfNotExist() {
        if (message == null) {
            message = new MimeMessage(Session.getDefaultInstance(new Properties()));
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * id lives only in this field, not in any message header.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
