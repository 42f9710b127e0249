/*
 * Reads a signed e-mail and reports one SignerInfo per CMS signer in it. For each signer it takes
 * the signer certificate from the message and checks the signature against that certificate. It
 * also reads the signing time from the signed attributes and collects the serial number, name, raw
 * signature value and certificate. Every result shares the same SMIMESigned object as its CMS
 * data.
 */
package de.prinotor.puppetry.controller.smime;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.controller.signature.SignerInfo;

import eu.europa.esig.dss.x509.CertificateToken;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMEException;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMEToolkit;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;

/**
 * Extracts signer information from SMIME signed emails.
 */
public class SmimeSignerExtractor {

    public static List<SignerInfo> extract(byte[] eml) throws IOException, MessagingException, CMSException,
            SMIMEException, OperatorCreationException, CertificateException {
        List<SignerInfo> result = new ArrayList<>();
        MimeMessage mimeMessage = EmlStorage.parse(eml);

        // The message body must be a MIME multipart; any other content fails with a
        // ClassCastException.
        SMIMESigned signed = new SMIMESigned((MimeMultipart) mimeMessage.getContent());
        @SuppressWarnings("rawtypes")
        Iterator it = signed.getSignerInfos().getSigners().iterator();
        SMIMEToolkit toolkit = new SMIMEToolkit(new BcDigestCalculatorProvider());

        // A message without signers yields an empty list.
        while (it.hasNext()) {
            final SignerInformation signer = (SignerInformation) it.next();
            X509CertificateHolder cert =
                    toolkit.extractCertificate((MimeMultipart) mimeMessage.getContent(), signer);
            SignerInformationVerifier verifier =
                    new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider())
                            .build(cert);
            // The serial number comes from the signer identifier, and the name from the first
            // value of the first subject RDN with the given OID; a subject lacking that RDN makes
            // the array access throw.
            String serialNumber = signer.getSID().getSerialNumber().toString();
            String cn = cert.getSubject().getRDNs(new ASN1ObjectIdentifier("2.5.4.3"))[0].getFirst()
                    .getValue().toString();
            boolean signatureOk;
            try {
                // Checks the whole multipart with a verifier built for this signer's certificate.
                signatureOk = toolkit.isValidSignature((MimeMultipart) mimeMessage.getContent(), verifier);
            } catch (SMIMEException e) {
                // a changed message no longer matches the signed digest
                if (!(e.getCause() instanceof CMSSignerDigestMismatchException)) {
                    // Any other S/MIME failure still propagates to the caller.
                    throw e;
                }
                signatureOk = false;
            }

            // Defaults to the current time when the signer carries no signing-time attribute.
            Date signingTime = new Date();
            ASN1Encodable ainfo = getSigningTime(signer.getSignedAttributes(),
                    PKCSObjectIdentifiers.pkcs_9_at_signingTime);
            if (ainfo != null) {
                signingTime = Time.getInstance(ainfo).getDate();
            }

            byte[] signature = signer.getSignature();
            CertificateToken ct = new CertificateToken(CertificateWrapper.toJavaCertificate(cert));
            // No signature ID is set for S/MIME signers.
            String sigId = null;
            SignerInfo si = new SignerInfo(serialNumber, cn, signatureOk, signingTime, signature, sigId, ct);
            // Attach the signed data, with its signers and certificates, as CMS data
            si.setCmsData(signed);
            result.add(si);
        }
        return result;
    }

    /**
     * Returns the first value of the attribute with the given OID, or null when the table is null,
     * the attribute is absent or it has no values.
     */
    private static ASN1Encodable getSigningTime(AttributeTable attrTable, ASN1ObjectIdentifier oid) {
        if (attrTable == null) {
            return null;
        }
        Attribute t = attrTable.get(oid);

        if (t != null) {
            ASN1Set attrValSet = t.getAttrValues();
            if (attrValSet != null && attrValSet.size() > 0) {
                return t.getAttrValues().getObjectAt(0);
            }
        }

        return null;
    }
}
