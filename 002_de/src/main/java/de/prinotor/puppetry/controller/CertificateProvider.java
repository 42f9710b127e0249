package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate;
import de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.certificateservicecommon.v2.X509DataInfoListType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.qes.OID;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * Zertifikate der Karten und des Konnektors: Lesen, Prüfen und das Ausstellerzertifikat für OCSP.
 */
public class CertificateProvider {

    private final PuppetryController controller;

    CertificateProvider(PuppetryController controller) {
        this.controller = controller;
    }

    public X509Certificate getCertificate() {
        throw new UnsupportedOperationException();
    }

    public CardCertificateData readCardCertificate(String cardHandle, CertRefEnum certRef) throws ConnectorException {
        throw new UnsupportedOperationException();
    }

    public X509DataInfoListType readCardCertificate(ContextType context, String cardHandle, ReadCardCertificate.CertRefList certRefList)
            throws ConnectorException {
        throw new UnsupportedOperationException();
    }

    public VerifyCertificateResponse.VerificationStatus verifyCertificate(ContextType context, Date verificationDate, List<OID> roles)
            throws ConnectorException {
        throw new UnsupportedOperationException();
    }

    /**
     * Ein gelesenes Kartenzertifikat.
     */
    public static class CardCertificateData {
        private final X509Certificate certificate;

        public CardCertificateData(X509Certificate certificate) {
            this.certificate = certificate;
        }

        public X509Certificate getX509Certificate() {
            return certificate;
        }
    }
}
