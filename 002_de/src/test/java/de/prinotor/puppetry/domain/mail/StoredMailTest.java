/*
 * Builds a two-part MIME message, text plus a PDF attachment, serializes it, and parses it back
 * from bytes as a received mail would be. It then copies it through StoredMail's copying
 * constructor and checks that the attachment's Content-Type survives in the written copy.
 */
package de.prinotor.puppetry.domain.mail;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.jupiter.api.Test;

class StoredMailTest {

    /**
     * A copy with attachments keeps each attachment's content type.
     */
    @Test
    void copyKeepsTheAttachmentType() throws Exception {
        Session session = Session.getInstance(new Properties());
        MimeMessage received = new MimeMessage(session);
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Hallo");
        multipart.addBodyPart(text);
        MimeBodyPart pdf = new MimeBodyPart();
        pdf.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[] { 1, 2 }, "application/pdf")));
        pdf.setFileName("befund.pdf");
        pdf.setDisposition(MimeBodyPart.ATTACHMENT);
        multipart.addBodyPart(pdf);
        received.setContent(multipart);
        // saveChanges fills in the multipart headers before writeTo serializes the message.
        received.saveChanges();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        received.writeTo(wire);

        // Parsed from the serialized bytes, so its parts come from the stream rather than from the
        // objects built above.
        StoredMail stored = new StoredMail(new MimeMessage(session, new ByteArrayInputStream(wire.toByteArray())));
        StoredMail copy = new StoredMail(stored, true);
        // The headers are updated from the copied content before writing, so the assertion sees
        // what the copy would be sent with.
        copy.getMessage().saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy.getMessage().writeTo(out);
        assertTrue(out.toString().contains("Content-Type: application/pdf"), out.toString());
    }
}
