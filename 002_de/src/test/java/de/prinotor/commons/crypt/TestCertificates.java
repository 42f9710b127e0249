/*
 * Builds test material at run time: 2048-bit RSA key pairs, self-signed X.509 certificates signed
 * with SHA256withRSA, and serialized key stores holding a single private key entry. selfSigned
 * needs a pair from rsa, and keyStore takes that pair together with its certificate, so callers
 * use them in that order.
 */
package de.prinotor.commons.crypt;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test data made at run time: RSA key pairs, self-signed certificates and key stores holding them.
 */
public final class TestCertificates {

    private TestCertificates() {
    }

    public static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Self-signed for one day, with key identifiers and, if given, one certificate policy.
     */
    public static X509Certificate selfSigned(KeyPair keys, String cn, String policyOid) throws Exception {
        // Issuer and subject are the same name, which together with the matching key identifiers
        // makes the certificate self-signed.
        X500Name name = new X500Name("CN=" + cn);
        Date now = new Date();
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        // The serial number is the current time in milliseconds; validity runs 86,400,000 ms, one
        // day, from that same instant.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()), now,
                new Date(now.getTime() + 86_400_000L), name, keys.getPublic())
                .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(keys.getPublic()))
                .addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(keys.getPublic()));
        // With a null policy the certificatePolicies extension is left out, as the licence and
        // connector tests do.
        if (policyOid != null) {
            builder.addExtension(Extension.certificatePolicies, false,
                    new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policyOid))));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    public static byte[] keyStore(String type, KeyPair keys, X509Certificate certificate, String password) throws Exception {
        KeyStore store = KeyStore.getInstance(type);
        // Loading with null initialises an empty store, which KeyStore requires before entries can
        // be set.
        store.load(null, null);
        // The single entry always has alias "key", and the store password also protects the
        // private key.
        store.setKeyEntry("key", keys.getPrivate(), password.toCharArray(), new Certificate[] {certificate});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        store.store(bytes, password.toCharArray());
        return bytes.toByteArray();
    }
}
