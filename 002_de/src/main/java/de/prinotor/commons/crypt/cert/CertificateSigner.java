/*
 * Re-signs an existing certificate by copying its to-be-signed part, optionally replacing its
 * validity dates, signing that structure's DER encoding with SHA256withRSA and wrapping the result
 * as a new certificate. The KeyStoreEntry overload only pulls the private key out of the entry and
 * hands it to the PrivateKey overload. Inside that, the dates must be set before the TBS structure
 * is turned into a primitive, because the signature covers exactly those bytes. buildHolder then
 * computes the signature first and assembles the three-part X.509 Certificate sequence from the
 * same primitive.
 */
package de.prinotor.commons.crypt.cert;

import java.io.OutputStream;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Optional;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.prinotor.commons.crypt.keystore.KeyStoreEntry;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for the static
 * methods.
 */
public enum CertificateSigner {
    ;

    private static final Logger logger = LoggerFactory.getLogger(CertificateSigner.class);

    public static CertificateWrapper sign(CertificateWrapper certificate, Optional<Date> notBefore, Optional<Date> notAfter, KeyStoreEntry entry) {
        // When the entry holds no private key, orElseThrow raises IllegalArgumentException before
        // any signing starts.
        PrivateKey key = (PrivateKey) entry.getPrivateKey().orElseThrow(() -> new IllegalArgumentException("Unable to load private key from key store."));
        return CertificateSigner.sign(certificate, notBefore, notAfter, key);
    }

    @SneakyThrows
    public static CertificateWrapper sign(CertificateWrapper certificate, Optional<Date> notBefore, Optional<Date> notAfter, PrivateKey key) {
        TbsCertificate tbsCertificate = TbsCertificate.fromObject(certificate.getTbsCertificate());
        // An empty Optional leaves the date copied from the input certificate unchanged; the same
        // holds for notAfter below.
        notBefore.ifPresent(date -> tbsCertificate.setValidityNotBefore(new Time(date)));
        notAfter.ifPresent(date -> tbsCertificate.setValidityNotAfter(new Time(date)));
        // The algorithm is fixed whatever the key type, so the key must suit RSA; build's checked
        // exceptions escape unchecked through SneakyThrows.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(key);
        // The primitive is created once, so the signed bytes and the embedded TBS come from the
        // same object.
        X509CertificateHolder resultHolder = CertificateSigner.buildHolder(signer, tbsCertificate.toASN1Primitive());
        CertificateWrapper signedCertificate = CertificateWrapper.fromHolder(resultHolder);
        logger.debug("{}", signedCertificate);
        return signedCertificate;
    }

    private static X509CertificateHolder buildHolder(ContentSigner signer, ASN1Primitive tbsObject) {
        byte[] signatureBytes = CertificateSigner.computeSignature(signer, tbsObject);
        // The algorithm identifier is taken from the same signer that produced the signature, so
        // the two always agree.
        Certificate certificateStructure = CertificateSigner.buildCertificateSequence(tbsObject, signer.getAlgorithmIdentifier(), signatureBytes);
        return new X509CertificateHolder(certificateStructure);
    }

    private static Certificate buildCertificateSequence(ASN1Primitive tbsObject, AlgorithmIdentifier algorithmId, byte[] signatureBytes) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // X.509 fixes this order of tbsCertificate, signatureAlgorithm and signatureValue;
        // Certificate.getInstance reads the elements by position.
        v.add(tbsObject);
        v.add(algorithmId);
        v.add(new DERBitString(signatureBytes));
        return Certificate.getInstance(new DERSequence(v));
    }

    @SneakyThrows
    private static byte[] computeSignature(ContentSigner signer, ASN1Encodable tbsObj) {
        // try-with-resources closes the signer's stream before getSignature reads the result.
        try (OutputStream os = signer.getOutputStream();){
            tbsObj.toASN1Primitive().encodeTo(os, ASN1Encoding.DER);
        }
        return signer.getSignature();
    }
}
