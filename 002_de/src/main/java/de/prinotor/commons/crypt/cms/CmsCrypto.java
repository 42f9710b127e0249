/*
 * Builds and reads CMS structures through the Bouncy Castle provider held in PROVIDER. encrypt and
 * decrypt handle EnvelopedData, and sign produces SignedData with the content encapsulated.
 * verify, verifyEncapsulated and verifyDetached all end in verifySigners, which checks each signer
 * against the first certificate in the SignedData that matches its signer id. isQualified inspects
 * the extensions of those same matching certificates for a QCStatements extension or a policy
 * listed in QES_POLICIES. PROVIDER and QES_POLICIES are created once and only read afterwards.
 */
package de.prinotor.commons.crypt.cms;

import de.prinotor.dranovia.commons.CertificateOid;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.Attributes;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * CMS (RFC 5652) enveloped and signed data. An enum with no constants serves as a
 * non-instantiable holder of static methods.
 */
public enum CmsCrypto {
    /**
     * The lone semicolon ends an empty constant list, so the enum has no instances and its members
     * are used only statically.
     */
    ;

    /**
     * Used directly, so it need not be installed as a security provider.
     */
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    /**
     * Policies of qualified (QES) certificates.
     */
    private static final List<String> QES_POLICIES = Arrays.asList(CertificateOid.OID_HBA_QES.getOid(),
            CertificateOid.OID_EGK_QES.getOid(), CertificateOid.OID_POLICY_QCP_NATURAL_QSCD.getOid());

    /**
     * EnvelopedData (AES-256-CBC) with one key transport recipient per certificate.
     *
     * @param unprotected unprotected attributes, may be null
     */
    public static byte[] encrypt(byte[] content, List<X509Certificate> recipients, Attributes unprotected)
            throws CertificateEncodingException, CMSException, IOException {
        // Each certificate becomes its own key transport recipient, so the content key is wrapped
        // once per certificate, and decrypt works with any of the matching private keys.
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        for (X509Certificate recipient : recipients) {
            generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(recipient).setProvider(PROVIDER));
        }
        // When this is null, the EnvelopedData carries no unprotected attributes.
        if (unprotected != null) {
            generator.setUnprotectedAttributeGenerator(new SimpleAttributeTableGenerator(new AttributeTable(unprotected)));
        }
        // The encryptor generates the AES-256-CBC content key that is wrapped for every recipient
        // added above, so all recipients must be added before generate.
        CMSEnvelopedData data = generator.generate(new CMSProcessableByteArray(content),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setProvider(PROVIDER).build());
        return data.getEncoded();
    }

    /**
     * The content of the EnvelopedData for the recipient of the given certificate.
     */
    public static byte[] decrypt(byte[] enveloped, X509Certificate certificate, PrivateKey key) throws CMSException, IOException {
        CMSEnvelopedData data = new CMSEnvelopedData(enveloped);
        // The recipient is looked up by an id built from the certificate; a certificate that was
        // not among the recipients at encryption yields null.
        RecipientInformation recipient = data.getRecipientInfos().get(new JceKeyTransRecipientId(certificate));
        if (recipient == null) {
            throw new CMSException("No recipient for certificate [" + certificate.getSubjectX500Principal() + "]");
        }
        // The private key unwraps this recipient's copy of the content key, which then decrypts
        // the content.
        return recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(PROVIDER));
    }

    /**
     * SignedData (SHA256withRSA) encapsulating the content.
     *
     * @param unsigned unsigned attributes of the signer, may be null
     */
    public static byte[] sign(byte[] content, boolean includeCertificates, X509Certificate certificate, PrivateKey key, Attributes unsigned)
            throws CertificateEncodingException, OperatorCreationException, CMSException, IOException {
        // Signed attributes are left to the builder's defaults; only unsigned attributes are set,
        // and only when they are given.
        JcaSignerInfoGeneratorBuilder signerInfo = new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().setProvider(PROVIDER).build());
        if (unsigned != null) {
            signerInfo.setUnsignedAttributeGenerator(new SimpleAttributeTableGenerator(new AttributeTable(unsigned)));
        }
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // SHA256withRSA requires an RSA private key, and the certificate identifies the signer in
        // the SignerInfo.
        generator.addSignerInfoGenerator(signerInfo.build(
                new JcaContentSignerBuilder("SHA256withRSA").setProvider(PROVIDER).build(key), certificate));
        // Without the certificate in the SignedData, verifySigners finds no match for the signer
        // and returns false, and isQualified also returns false.
        if (includeCertificates) {
            generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        }
        // Passing true encapsulates the content in the SignedData, which is what verify later
        // reads back through getSignedContent.
        return generator.generate(new CMSProcessableByteArray(content), true).getEncoded();
    }

    /**
     * Writes the encapsulated content and verifies every signer against its certificate in the
     * SignedData.
     *
     * @return true if there is a signer and all signers verify
     */
    public static boolean verify(byte[] signedData, OutputStream content)
            throws CMSException, OperatorCreationException, CertificateException, IOException {
        CMSSignedData data = new CMSSignedData(signedData);
        // The content is written before any signer is checked, so the stream receives it even when
        // the method then returns false.
        data.getSignedContent().write(content);
        return verifySigners(data);
    }

    /**
     * The same as {@link #verify(byte[], OutputStream)}.
     */
    public static boolean verifyEncapsulated(byte[] signedData, OutputStream content)
            throws CMSException, OperatorCreationException, CertificateException, IOException {
        return verify(signedData, content);
    }

    /**
     * Verifies a detached signature of the data.
     */
    public static boolean verifyDetached(byte[] data, byte[] signature) throws CMSException, OperatorCreationException, CertificateException {
        // The data supplied here becomes the signed content of the detached signature, and nothing
        // is written out.
        return verifySigners(new CMSSignedData(new CMSProcessableByteArray(data), signature));
    }

    /**
     * Whether a signer certificate in the SignedData is qualified: it has a QCStatements
     * extension or a QES policy.
     */
    public static boolean isQualified(byte[] signedData) throws CMSException {
        CMSSignedData data = new CMSSignedData(signedData);
        for (SignerInformation signer : data.getSignerInfos().getSigners()) {
            // Only certificates carried in the SignedData that match the signer id are inspected;
            // a signer with no such certificate adds nothing.
            for (X509CertificateHolder holder : (Collection<X509CertificateHolder>) data.getCertificates().getMatches(signer.getSID())) {
                Extensions extensions = holder.getExtensions();
                // A certificate without extensions, such as a version 1 certificate, passes
                // neither test.
                if (extensions == null) {
                    continue;
                }
                // The first qualifying certificate of any signer ends the search with true.
                if (extensions.getExtension(Extension.qCStatements) != null) {
                    return true;
                }
                // fromExtensions returns null when the certificate has no certificate policies
                // extension.
                CertificatePolicies policies = CertificatePolicies.fromExtensions(extensions);
                if (policies != null && Arrays.stream(policies.getPolicyInformation())
                        .anyMatch(policy -> QES_POLICIES.contains(policy.getPolicyIdentifier().getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only if there is at least one signer and every signer verifies against the
     * first certificate matching its id.
     */
    private static boolean verifySigners(CMSSignedData data) throws CMSException, OperatorCreationException, CertificateException {
        Collection<SignerInformation> signers = data.getSignerInfos().getSigners();
        // An empty signer set gives false, so a SignedData without signatures never counts as
        // verified.
        if (signers.isEmpty()) {
            return false;
        }
        for (SignerInformation signer : signers) {
            Collection<X509CertificateHolder> matches = data.getCertificates().getMatches(signer.getSID());
            try {
                // The first failing signer ends the loop. For example, with one signer that
                // verifies and a second that has no certificate, the result is false.
                if (matches.isEmpty()
                        || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(PROVIDER).build(matches.iterator().next()))) {
                    return false;
                }
            } catch (CMSSignerDigestMismatchException e) {
                // content that does not match the signed digest
                return false;
            }
        }
        return true;
    }
}
