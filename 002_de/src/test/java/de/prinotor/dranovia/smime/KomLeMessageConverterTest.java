package de.prinotor.dranovia.smime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * L7: a KOM-LE message is signed and encrypted for an SMC-B certificate, then decrypted and
 * checked.
 */
class KomLeMessageConverterTest {

    @Test
    void messageIsSignedEncryptedAndReadBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Praxis Dr. Test,O=SMC-B");
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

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
