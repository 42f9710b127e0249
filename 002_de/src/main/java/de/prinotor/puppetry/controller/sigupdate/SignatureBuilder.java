/*
 * Creates and extends CMS structures with Bouncy Castle, using the RSA key and the first
 * certificate of the chain as the new signer. buildSignature picks its path by SigUpdateMode: a
 * fresh SignedData over the document, a new SignedData that copies the old signers next to the new
 * one, or the old structure with counter signatures added. In both update paths the certificate
 * store becomes the old certificates plus those of the chain not yet there. buildPkcs1Signature
 * signs a precomputed hash without CMS around it, and both methods report library failures as
 * ConnectorException with E4001_INTERNAL.
 */
package de.prinotor.puppetry.controller.sigupdate;

import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;

import eu.europa.esig.dss.DigestAlgorithm;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;

/**
 * Builds CMS signatures (RFC 5652) with one key and its certificate chain: a new signature, a
 * parallel signature next to the signers of an existing one, or counter signatures of those signers.
 */
public class SignatureBuilder {

    /**
     * One provider instance is handed to each builder, so Bouncy Castle need not be registered
     * with the JCA.
     */
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    private final PrivateKey key;
    /**
     * Signer certificate first, then its chain; the array must hold at least one certificate.
     */
    private final X509Certificate[] certificates;

    public SignatureBuilder(PrivateKey key, X509Certificate[] certificates) {
        this.key = key;
        this.certificates = certificates;
    }

    /**
     * For NEW the data is the document, for the other modes the existing CMS signature. Counter
     * signatures sign the signature values only (RFC 5652 countersignature), so both counter modes
     * give the same result; they keep the existing content and encapsulation.
     */
    public byte[] buildSignature(byte[] data, SigUpdateMode mode, DigestAlgorithm algorithm, boolean includeEContent) throws ConnectorException {
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // The algorithm name joins the digest name with RSA, e.g. SHA256 becomes
            // SHA256withRSA.
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(PROVIDER).build())
                    .build(new JcaContentSignerBuilder(algorithm.getName() + "withRSA").setProvider(PROVIDER).build(key), certificates[0]));
            if (mode == SigUpdateMode.NEW) {
                generator.addCertificates(new JcaCertStore(Arrays.asList(certificates)));
                // includeEContent true embeds the document (attached signature), false leaves it
                // out (detached).
                return generator.generate(new CMSProcessableByteArray(data), includeEContent).getEncoded();
            }
            // Data that is no CMS structure fails here and ends as E4001_INTERNAL.
            CMSSignedData existing = new CMSSignedData(data);
            @SuppressWarnings("unchecked")
            List<X509CertificateHolder> allCertificates = new ArrayList<>((Collection<X509CertificateHolder>) existing.getCertificates().getMatches(null));
            for (X509Certificate certificate : certificates) {
                X509CertificateHolder holder = new JcaX509CertificateHolder(certificate);
                // X509CertificateHolder compares by encoding, so a chain [B, CA] merged into
                // existing [A, CA] gives [A, CA, B].
                if (!allCertificates.contains(holder)) {
                    allCertificates.add(holder);
                }
            }
            if (mode == SigUpdateMode.PARALLEL) {
                // A detached signature carries no content to sign again, so the parallel signer
                // could not be computed.
                if (existing.getSignedContent() == null) {
                    throw new ConnectorException(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT,
                            "Eine Parallelsignatur braucht eine Signatur mit eingebettetem Dokument");
                }
                // Old signers are copied unchanged; only the new signer is computed over the
                // content.
                generator.addSigners(existing.getSignerInfos());
                generator.addCertificates(new CollectionStore<>(allCertificates));
                return generator.generate(existing.getSignedContent(), includeEContent).getEncoded();
            }
            List<SignerInformation> signers = new ArrayList<>();
            for (SignerInformation signer : existing.getSignerInfos().getSigners()) {
                // Each top-level signer gets the new signer over its signature value as an
                // unsigned counter signature attribute; the content itself is not signed again.
                signers.add(SignerInformation.addCounterSigners(signer, generator.generateCounterSigners(signer)));
            }
            CMSSignedData counterSigned = CMSSignedData.replaceSigners(existing, new SignerInformationStore(signers));
            // Attribute certificates and CRLs of the existing structure are carried over; only the
            // certificate store is replaced by the merged one.
            return CMSSignedData.replaceCertificatesAndCRLs(counterSigned, new CollectionStore<>(allCertificates),
                    existing.getAttributeCertificates(), existing.getCRLs()).getEncoded();
        } catch (CMSException | OperatorCreationException | GeneralSecurityException | IOException e) {
            throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
        }
    }

    /**
     * PKCS#1 v1.5 signature of a hash that was computed with the given algorithm.
     */
    public byte[] buildPkcs1Signature(byte[] hash, DigestAlgorithm algorithm) throws ConnectorException {
        try {
            // The DigestInfo holds the algorithm OID with NULL parameters and the given hash,
            // which has to come from that same algorithm.
            DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(algorithm.getOid()), DERNull.INSTANCE), hash);
            // NONEwithRSA adds PKCS#1 v1.5 padding but hashes nothing, so the result matches a
            // normal hash-with-RSA signature over the original data; the JCA picks the provider
            // here.
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(key);
            signature.update(digestInfo.getEncoded(ASN1Encoding.DER));
            return signature.sign();
        } catch (GeneralSecurityException | IOException e) {
            throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
        }
    }
}
