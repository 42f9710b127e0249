/*
 * Produces OCSP responses whose status comes from the configured OCSP store, looked up by the
 * certificate's first common name. The certificate provider's certificate serves as issuer for the
 * CertificateID. Each response has a fixed responder name, a validity window of about one hour and
 * an empty signature from NullContentSigner. A NOT_AVAILABLE status yields null instead of a
 * response.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.AuthenticationStore;
import de.prinotor.puppetry.domain.config.PuppetryConfig;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.ocsp.OCSPStatus;
import de.prinotor.puppetry.domain.config.ocsp.OCSPStore;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OcspResponder {

    private static final Logger LOGGER = LoggerFactory.getLogger(OcspResponder.class);
    private final AuthenticationStore authenticationStore;
    private final OCSPStore ocspStore;
    private final CertificateProvider certificateProvider;


    /**
     * The OCSP store reference is read once here, so replacing the store object inside the
     * authentication store later is not seen by this responder.
     */
    public OcspResponder(final PuppetryConfig config, CertificateProvider certificateProvider) {
        authenticationStore = config.getAuthenticationStore();
        ocspStore = authenticationStore.getOcspStore();
        this.certificateProvider = certificateProvider;
    }

    @SneakyThrows
    public BasicOCSPResp buildOcspResponse(X509CertificateHolder x509CertificateHolder) {
        try {
            // The CertificateID hashes the issuer's name and key with SHA-256.
            DigestCalculator digCalcSHA1 = new BcDigestCalculatorProvider().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256));

            X509Certificate signingCert = certificateProvider.getCertificate();
            X509CertificateHolder holderCA = new X509CertificateHolder(signingCert.getEncoded());
            CertificateID certId =
                new CertificateID(digCalcSHA1, holderCA, x509CertificateHolder.getSerialNumber());

            // Only the first CN of the subject is used, so a subject with several CNs is looked up
            // by the first one; the subject must contain a CN.
            RDN rdn = x509CertificateHolder.getSubject().getRDNs(BCStyle.CN)[0];
            String commonName = IETFUtils.valueToString(rdn.getFirst().getValue());

            OCSPStatus ocspStatus = ocspStore.getOCSPStatus(commonName);
            CertificateStatus certificateStatus;
            switch (ocspStatus) {
                case REVOKED:
                    // Revocation is dated one hour (3600 * 1000 ms) before the current time, with
                    // reason code 0.
                    Date theDay = new Date(System.currentTimeMillis() - 3600 * 1000);
                    certificateStatus = new RevokedStatus(theDay, 0);
                    break;
                case NOT_AVAILABLE:
                    // Any status other than REVOKED, NOT_AVAILABLE or UNKNOWN falls through to
                    // GOOD.
                    return null;
                case UNKNOWN:
                    certificateStatus = new UnknownStatus();
                    break;
                default:
                    certificateStatus = CertificateStatus.GOOD;
            }
            // thisUpdate lies one second in the past and nextUpdate one hour ahead: at 12:00:00
            // the window runs from 11:59:59 to 13:00:00.
            Date d0 = new Date(System.currentTimeMillis() - 1000);
            Date d1 = new Date(System.currentTimeMillis() + 3600 * 1000);
            RespID respId = new RespID(new X500Name("CN=OCSP Signing Unit 1 TEST-ONLY, OU=Sample-CA der Telematikinfrastruktur, O=Sample Vendor GmbH, C=DE"));
            BasicOCSPRespBuilder generator = new BasicOCSPRespBuilder(respId);
            generator.addResponse(certId, certificateStatus, d0, d1);

            // No certificate chain is attached, producedAt is the current time, and the signature
            // bytes are empty.
            return generator.build(new NullContentSigner(),null, new Date());
        } catch (IOException | OperatorCreationException | OCSPException | CertificateEncodingException e) {
            LOGGER.error("Unable to create OCSP response. Reason: " + e.getMessage(), e);
            throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
        }
    }
}
