/*
 * Supplies card and CA certificates to the simulated connector's certificate service and answers
 * certificate checks from the card's QES configuration. readCardCertificate finds the plugged
 * card, by handle alone or by the caller's context. It then returns either a certificate
 * configured for that card or one generated from the reference's profile. The lazily built CA
 * certificate and the generated card certificates both use issuerKeyPair, which creates the
 * connector's default key pair on first use and stores it in the connector configuration, so they
 * share one key. verifyCertificate never looks at a certificate and builds its status only from
 * configuration.
 */
package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate;
import de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.certificateservicecommon.v2.X509DataInfoListType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.puppetry.controller.card.CardResolver;
import de.prinotor.puppetry.controller.security.CardCertificates;
import de.prinotor.puppetry.controller.security.CertificateProfile;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.card.qes.OID;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.config.card.qes.VerifyCertificate;
import de.prinotor.puppetry.domain.config.card.qes.VerifyCertificateType;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Zertifikate der Karten und des Konnektors: Lesen, Prüfen und das Ausstellerzertifikat für OCSP.
 * Eine Karte ohne konfiguriertes Zertifikat erhält eines nach dem Profil der Referenz, ausgestellt
 * von der CA des Konnektors mit dem Schlüssel {@link Connector#getDefaultSubjectKeyPair()}.
 */
public class CertificateProvider {

    private final PuppetryController controller;

    /**
     * Built on the first getCertificate call and then kept for the life of this provider, so a
     * later change of the connector's key pair does not rebuild it.
     */
    private X509Certificate caCertificate;

    /**
     * Generated card certificates keyed by card handle, a slash and the profile's string form.
     * Configured certificates are never stored here, so changing them in the configuration takes
     * effect at once.
     */
    private final Map<String, X509Certificate> cardCertificates = new ConcurrentHashMap<>();

    CertificateProvider(PuppetryController controller) {
        this.controller = controller;
    }

    /**
     * Das Zertifikat der CA, die die erzeugten Kartenzertifikate ausstellt.
     */
    public synchronized X509Certificate getCertificate() {
        // The method is synchronized, so two concurrent first callers cannot build two different
        // CA certificates. issuerKeyPair locks the same monitor, which is reentrant.
        if (caCertificate == null) {
            caCertificate = CertificateUtils.createCaCertificate(CertificateUtils.toBcKeyPair(issuerKeyPair())).getCertificate();
        }
        return caCertificate;
    }

    public CardCertificateData readCardCertificate(String cardHandle, CertRefEnum certRef) throws ConnectorException {
        // The card is looked up by handle only, with no mandant, client system or workplace check.
        // An unknown handle gives E4047.
        PluggedCard card = controller.getRuntime().findCardByHandle(cardHandle)
                .orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
        return new CardCertificateData(cardCertificate(card, certRef));
    }

    /**
     * Die Zertifikate der Referenzen; eine für die Karte konfigurierte ReadCardCertificate-Antwort
     * gibt einen Fehler, keine Antwort (null) oder die Referenzen vor, die die Karte hat.
     */
    public X509DataInfoListType readCardCertificate(ContextType context, String cardHandle, ReadCardCertificate.CertRefList certRefList)
            throws ConnectorException {
        // Here the card must also belong to the context's mandant, client system and workplace;
        // otherwise the result is the same E4047 as for an unknown handle.
        PluggedCard card = controller.getRuntime()
                .findCard(context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(), cardHandle, Optional.empty())
                .orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
        // This is null when the card has no QES data or no configured answer, and then every
        // requested reference is served.
        de.prinotor.puppetry.domain.config.card.qes.ReadCardCertificate configured =
                Optional.ofNullable(CardResolver.getQesData(card)).map(QesData::getReadCardCertificate).orElse(null);
        // A configured error takes precedence and is checked before NO_ANSWER.
        if (configured != null && configured.getConError() != null) {
            throw new ConnectorException(configured.getConError());
        }
        // Compared by identity, so only the NO_ANSWER constant itself yields a null response.
        if (configured == de.prinotor.puppetry.domain.config.card.qes.ReadCardCertificate.NO_ANSWER) {
            return null;
        }
        X509DataInfoListType result = new X509DataInfoListType();
        for (CertRefEnum certRef : certRefList.getCertRef()) {
            // With a configured answer, the first reference missing from its cert types aborts the
            // whole call with E4149, so no partial list is returned.
            if (configured != null && !configured.getCertTypes().contains(certRef)) {
                throw new ConnectorException(ConError.E4149_INVALID_CERT_REFERENCE);
            }
            X509Certificate certificate = cardCertificate(card, certRef);
            X509DataInfoListType.X509DataInfo.X509Data.X509IssuerSerial issuerSerial = new X509DataInfoListType.X509DataInfo.X509Data.X509IssuerSerial();
            issuerSerial.setX509IssuerName(certificate.getIssuerX500Principal().getName());
            issuerSerial.setX509SerialNumber(certificate.getSerialNumber());
            X509DataInfoListType.X509DataInfo.X509Data data = new X509DataInfoListType.X509DataInfo.X509Data();
            data.setX509IssuerSerial(issuerSerial);
            data.setX509SubjectName(certificate.getSubjectX500Principal().getName());
            // This is the DER form. If encoding fails, the call ends with E4001 instead of
            // skipping the entry.
            data.setX509Certificate(encode(certificate));
            X509DataInfoListType.X509DataInfo info = new X509DataInfoListType.X509DataInfo();
            info.setCertRef(certRef);
            info.setX509Data(data);
            result.getX509DataInfo().add(info);
        }
        return result;
    }

    /**
     * Das Ergebnis gibt die für die Karte des Kontexts konfigurierte VerifyCertificate-Antwort vor,
     * ohne eine ist es VALID; die Rolle (OID) der Karte kommt in die Liste. Das geprüfte Zertifikat
     * selbst erreicht diese Methode nicht.
     */
    public VerifyCertificateResponse.VerificationStatus verifyCertificate(ContextType context, Date verificationDate, List<OID> roles)
            throws ConnectorException {
        // qesData stays null when the resolved card has no QES data, and then the result is VALID
        // with no role added.
        QesData qesData = CardResolver.getQesData(CardResolver.findCard(context, controller.getRuntime()));
        VerifyCertificate configured = qesData != null ? qesData.getVerifyCertificate() : null;
        VerifyCertificateResponse.VerificationStatus status = new VerifyCertificateResponse.VerificationStatus();
        // Without a configured type, only the result is set and the error element stays empty.
        if (configured == null || configured.getVerifyCertificateType() == null) {
            status.setVerificationResult(VerifyCertificateType.VALID.name());
        } else {
            status.setVerificationResult(configured.getVerifyCertificateType().name());
            status.setError(ErrorResponses.toErrorElement(configured.getConError()));
        }
        // The caller's list is changed in place, so it must accept additions.
        if (qesData != null && qesData.getOid() != null) {
            roles.add(qesData.getOid());
        }
        return status;
    }

    /**
     * Das konfigurierte Zertifikat der Karte oder eines nach dem Profil der Referenz, einmal je
     * gesteckter Karte und Profil erzeugt (die Gültigkeit hängt von der Uhrzeit ab).
     */
    private X509Certificate cardCertificate(PluggedCard card, CertRefEnum certRef) throws ConnectorException {
        // A configured certificate always wins and is neither cached nor regenerated.
        Optional<X509Certificate> configured = CardCertificates.findCertificate(card, certRef).map(c -> c.getCertificate());
        if (configured.isPresent()) {
            return configured.get();
        }
        CertificateProfile profile = CardCertificates.profileFor(card, certRef);
        // computeIfAbsent on the concurrent map builds at most one certificate per key. Its
        // validity is therefore fixed at the first request for that card and profile until the
        // provider is replaced.
        return cardCertificates.computeIfAbsent(card.getCardHandle() + "/" + profile,
                k -> CertificateUtils.createCardCertificate(profile, card.getCard(), issuerKeyPair()).getCertificate());
    }

    /**
     * Synchronized so that concurrent first callers store only one key pair. The pair lives in the
     * connector configuration object, so every later call and other readers of that object see the
     * same key.
     */
    private synchronized KeyPair issuerKeyPair() {
        Connector connector = controller.getConfig().getConnectorConfig();
        if (connector.getDefaultSubjectKeyPair() == null) {
            connector.setDefaultSubjectKeyPair(newKeyPair());
        }
        return connector.getDefaultSubjectKeyPair();
    }

    /**
     * Ein neues RSA-Schlüsselpaar (2048 Bit), z. B. für eine neu angelegte Karte.
     */
    public static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 2048 is the modulus length in bits.
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide RSA, so this is not expected. Wrapping it keeps
            // checked exceptions out of the signature.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encode(X509Certificate certificate) throws ConnectorException {
        try {
            return certificate.getEncoded();
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new ConnectorException(ConError.E4001_INTERNAL, e);
        }
    }

    /**
     * Ein gelesenes Kartenzertifikat.
     */
    public static class CardCertificateData {
        /**
         * Holds exactly the certificate passed in; getX509Certificate returns that same reference.
         */
        private final X509Certificate certificate;

        public CardCertificateData(X509Certificate certificate) {
            this.certificate = certificate;
        }

        public X509Certificate getX509Certificate() {
            return certificate;
        }
    }
}
