/*
 * Builds one RSA key pair and a self-signed certificate with the OID_HBA_QES policy once, then
 * drives the key store loader, certificate wrapper and signer, DH provider and CMS helpers with
 * them. Round trips check that what goes in comes back, and a second key pair with another policy
 * shows decryption and the qualification check refusing it.
 */
package de.prinotor.commons.crypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.crypt.cert.CertificateExtension;
import de.prinotor.commons.crypt.cert.CertificateSigner;
import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.commons.crypt.dh.DhProvider;
import de.prinotor.commons.crypt.dh.ModpGroup;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.commons.io.Stdout;
import de.prinotor.dranovia.commons.CertificateOid;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.crypto.interfaces.DHPublicKey;

import org.bouncycastle.cms.CMSException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Key stores, certificates, DH key pairs and CMS on generated keys and certificates.
 */
class CryptoTest {

    private static KeyPair keys;
    private static X509Certificate qes;

    @BeforeAll
    static void keys() throws Exception {
        keys = TestCertificates.rsa();
        qes = TestCertificates.selfSigned(keys, "QES", CertificateOid.OID_HBA_QES.getOid());
    }

    @Test
    void keyStoreWrapperAndSigner(@TempDir Path dir) throws Exception {
        byte[] p12 = TestCertificates.keyStore("PKCS12", keys, qes, "pw");
        // Loads with an explicit PKCS12 type and a String password; the only alias is "key"
        // because TestCertificates.keyStore stores its entry under that name.
        KeyStoreHolder fromBytes = KeyStoreHolder.builder().fromBytes(p12).loadPkcs12().build("pw");
        assertEquals(List.of("key"), Collections.list(fromBytes.aliases()));
        // The same bytes read from a file, with a char[] password and no explicit type, must give
        // back the identical certificate through the first key entry.
        KeyStoreEntry entry = KeyStoreHolder.builder().fromPath(Files.write(dir.resolve("ks.p12"), p12)).build("pw".toCharArray())
                .firstKeyEntry().get();
        assertEquals(qes, entry.getCertificate().get());

        CertificateWrapper wrapper = CertificateWrapper.fromCertificate(entry.getCertificate().get());
        assertEquals("CN=QES", wrapper.getX500Subject().toString());
        // Self-signed, so the subject and authority key identifiers, both made from the same
        // public key, are equal.
        assertArrayEquals(wrapper.getSubjectKeyIdentifier().getKeyIdentifier(), wrapper.getAuthorityKeyIdentifier().getKeyIdentifier());
        assertTrue(wrapper.getSubjectKeyHex().startsWith("0416"));
        assertTrue(wrapper.getCertificatePolicies().isPresent());
        assertFalse(wrapper.getAdmissionSyntax().isPresent());

        // Rounded to whole seconds, since X.509 validity times carry no milliseconds and the
        // equality below would fail otherwise; 864,000 seconds is ten days ahead.
        Date notAfter = new Date((System.currentTimeMillis() / 1000 + 864_000) * 1000);
        // The empty start date leaves the wrapper's notBefore in place, as the last assertion
        // checks.
        X509Certificate signed = CertificateSigner.sign(wrapper, Optional.empty(), Optional.of(notAfter), entry).getCertificate();
        signed.verify(keys.getPublic());
        assertEquals(notAfter, signed.getNotAfter());
        assertEquals(qes.getNotBefore(), signed.getNotBefore());
    }

    @Test
    void certificateExtensionMain() throws Throwable {
        assertEquals("2.5.29.19", Stdout.of(() -> CertificateExtension.main(new String[0])).trim());
        assertEquals(CertificateExtension.ADMISSION, CertificateExtension.fromOidString("1.3.36.8.3.3"));
    }

    @Test
    void dhKeyPairFromModpGroup() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DiffieHellman", new DhProvider());
        // A 2048-bit request must produce parameters that forSpec recognises as GROUP_14.
        generator.initialize(2048);
        DHPublicKey key = (DHPublicKey) generator.generateKeyPair().getPublic();
        assertEquals(ModpGroup.GROUP_14, ModpGroup.forSpec(key.getParams()));
    }

    @Test
    void cmsEncryptDecryptSignVerify() throws Exception {
        byte[] enveloped = CmsCrypto.encrypt("secret".getBytes(), List.of(qes), null);
        assertEquals("secret", new String(CmsCrypto.decrypt(enveloped, qes, keys.getPrivate())));

        // Reading the content back through verify shows that the signed data carries the payload
        // itself.
        byte[] signed = CmsCrypto.sign("signed".getBytes(), true, qes, keys.getPrivate(), null);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        assertTrue(CmsCrypto.verify(signed, content));
        assertEquals("signed", content.toString());
        // True here because the signer certificate carries the QES policy; the next test gets
        // false for another policy.
        assertTrue(CmsCrypto.isQualified(signed));
    }

    @Test
    void cmsRefusesOtherRecipientAndNonQesSigner() throws Exception {
        KeyPair other = TestCertificates.rsa();
        X509Certificate plain = TestCertificates.selfSigned(other, "Other", CertificateOid.OID_SMC_B_AUT.getOid());
        byte[] enveloped = CmsCrypto.encrypt("secret".getBytes(), List.of(qes), null);
        // The envelope has no recipient for the other certificate, so decryption fails with
        // CMSException.
        assertThrows(CMSException.class, () -> CmsCrypto.decrypt(enveloped, plain, other.getPrivate()));
        assertFalse(CmsCrypto.isQualified(CmsCrypto.sign("x".getBytes(), true, plain, other.getPrivate(), null)));
    }
}
