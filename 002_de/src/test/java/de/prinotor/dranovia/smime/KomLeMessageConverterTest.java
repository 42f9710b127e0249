/*
 * Builds a plain mail between two addresses with two self-signed certificates and encrypts it
 * through the converter for the recipient's certificate and the sender's own. It then decrypts it
 * with the sender's key and reads the original message back. Finally it signs the same message,
 * flips one byte of the embedded text and expects verification to fail.
 */
package de.prinotor.dranovia.smime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.crypt.TestCertificates;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;

import org.junit.jupiter.api.Test;

/**
 * A KOM-LE message is signed and encrypted for its recipient and its sender, then decrypted
 * and checked; altered signed content fails verification.
 */
class KomLeMessageConverterTest {

    @Test
    void messageIsSignedEncryptedAndReadBack() throws Exception {
        KeyPair keys = TestCertificates.rsa();
        // The name string includes ",O=SMC-B", so the subject gets an O attribute as well as the
        // CN.
        X509Certificate cert = TestCertificates.selfSigned(keys, "Praxis Dr. Test,O=SMC-B", null);
        X509Certificate other = TestCertificates.selfSigned(TestCertificates.rsa(), "Klinik,O=SMC-B", null);

        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        InternetAddress praxis = new InternetAddress("praxis@komle.example");
        message.setFrom(praxis);
        InternetAddress klinik = new InternetAddress("klinik@komle.example");
        message.setRecipient(MimeMessage.RecipientType.TO, klinik);
        message.setSubject("Befund");
        message.setText("Vertraulich");
        // saveChanges updates the headers before the message is signed or encrypted.
        message.saveChanges();

        KomLeMessageConverter converter = new KomLeMessageConverter(new SmimeSigner(cert, keys.getPrivate()),
                new SmimeEncryptor(cert, keys.getPrivate()));
        // only the From header names the sender; the sender's key must still decrypt
        MimeMessage encrypted = converter.encrypt(message, cert, Map.of(klinik, other));
        // The outer message carries a fixed subject, so the real one appears only after
        // decryption.
        assertEquals("KOM-LE-Nachricht", encrypted.getSubject());
        assertTrue(encrypted.getContentType().contains("enveloped-data"), encrypted.getContentType());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        encrypted.writeTo(wire);
        assertFalse(wire.toString().contains("Vertraulich"));

        MimeMessage decrypted = converter.decrypt(encrypted);
        // The decrypted content is the whole original message, nested as a MimeMessage.
        MimeMessage original = (MimeMessage) decrypted.getContent();
        assertEquals("Befund", original.getSubject());
        assertEquals("Vertraulich", original.getContent());

        MimePart signed = new SmimeSigner(cert, keys.getPrivate()).sign(message, true, Map.of(klinik, other));
        byte[] cms = signed.getInputStream().readAllBytes();
        // ISO-8859-1 maps each byte to one char, so the index found in the string is the same
        // index in the byte array.
        String der = new String(cms, StandardCharsets.ISO_8859_1);
        int at = der.indexOf("Vertraulich");
        cms[at] = 'X';
        MimeBodyPart altered = new MimeBodyPart();
        altered.setContent(cms, "application/pkcs7-mime");
        // One changed content byte breaks the signature, so verification throws.
        assertThrows(SmimeSignatureException.class, () -> new SmimeSigner().verify(altered, true));
    }
}
