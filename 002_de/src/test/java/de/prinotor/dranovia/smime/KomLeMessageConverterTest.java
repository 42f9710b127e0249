package de.prinotor.dranovia.smime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.crypt.TestCertificates;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * L7: a KOM-LE message is signed and encrypted for an SMC-B certificate, then decrypted and
 * checked.
 */
class KomLeMessageConverterTest {

    @Test
    void messageIsSignedEncryptedAndReadBack() throws Exception {
        KeyPair keys = TestCertificates.rsa();
        X509Certificate cert = TestCertificates.selfSigned(keys, "Praxis Dr. Test,O=SMC-B", null);

        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        InternetAddress praxis = new InternetAddress("praxis@komle.example");
        message.setFrom(praxis);
        message.setRecipient(MimeMessage.RecipientType.TO, praxis);
        message.setSubject("Befund");
        message.setText("Vertraulich");
        message.saveChanges();

        KomLeMessageConverter converter = new KomLeMessageConverter(new SmimeSigner(cert, keys.getPrivate()),
                new SmimeEncryptor(cert, keys.getPrivate()));
        MimeMessage encrypted = converter.encrypt(message, cert, Map.of(praxis, cert));
        assertEquals("KOM-LE-Nachricht", encrypted.getSubject());
        assertTrue(encrypted.getContentType().contains("enveloped-data"), encrypted.getContentType());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        encrypted.writeTo(wire);
        assertFalse(wire.toString().contains("Vertraulich"));

        MimeMessage decrypted = converter.decrypt(encrypted);
        MimeMessage original = (MimeMessage) decrypted.getContent();
        assertEquals("Befund", original.getSubject());
        assertEquals("Vertraulich", original.getContent());
    }
}
