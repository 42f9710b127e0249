/*
 * Checks that CertificateProvider answers from a card's QES data. A ReadCardCertificate setting of
 * C_HCI_AUT lets the C_AUT reference through and rejects C_ENC. A VerifyCertificate setting of
 * INVALID_1047_CERT_REVOKED plus an OID yields an INVALID status with one trace entry, and puts
 * the role into the caller's list. Each test builds a fresh CardLab on its own JUnit temp
 * directory and plugs a single SMC-B into slot 1.
 */
package de.prinotor.puppetry.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate;
import de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.certificateservicecommon.v2.X509DataInfoListType;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.qes.OID;
import de.prinotor.puppetry.domain.config.card.qes.VerifyCertificate;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The answers configured in a card's QES data decide ReadCardCertificate and VerifyCertificate.
 */
class CertificateProviderTest {

    @TempDir
    Path dir;

    @Test
    void configuredReadCardCertificateLimitsTheReferences() throws Exception {
        CardLab lab = new CardLab(dir);
        SMCB smcb = CardLab.card(CardType.SMCB);
        // Fully qualified because the imported ReadCardCertificate is the web-service request
        // type, not the QES setting.
        smcb.getQesData().setReadCardCertificate(de.prinotor.puppetry.domain.config.card.qes.ReadCardCertificate.C_HCI_AUT);
        PluggedCard card = lab.insert(smcb, 1);
        CertificateProvider provider = lab.controller.getCertificateHandler();

        // Asking for C_AUT alone returns a list whose first entry is C_AUT.
        X509DataInfoListType list = provider.readCardCertificate(lab.context, card.getCardHandle(), refs(CertRefEnum.C_AUT));
        assertEquals(CertRefEnum.C_AUT, list.getX509DataInfo().get(0).getCertRef());
        // The single-reference overload returns a certificate whose public key equals the key pair
        // set by CardLab.card.
        assertArrayEquals(provider.readCardCertificate(card.getCardHandle(), CertRefEnum.C_AUT).getX509Certificate().getPublicKey().getEncoded(),
                smcb.getSubjectKeyPair().getPublic().getEncoded());
        // C_ENC is outside what C_HCI_AUT allows, so the provider throws E4149 rather than
        // returning an empty list.
        assertEquals(ConError.E4149_INVALID_CERT_REFERENCE, assertThrows(ConnectorException.class,
                () -> provider.readCardCertificate(lab.context, card.getCardHandle(), refs(CertRefEnum.C_ENC))).getError());
    }

    @Test
    void configuredVerifyCertificateAnswersWithStatusErrorAndRole() throws Exception {
        CardLab lab = new CardLab(dir);
        SMCB smcb = CardLab.card(CardType.SMCB);
        smcb.getQesData().setVerifyCertificate(VerifyCertificate.INVALID_1047_CERT_REVOKED);
        smcb.getQesData().setOid(OID.OID_PRAXIS_ARZT);
        lab.insert(smcb, 1);
        // An empty list the provider fills with the card's role as an out parameter.
        List<OID> roles = new ArrayList<>();

        VerifyCertificateResponse.VerificationStatus status = lab.controller.getCertificateHandler().verifyCertificate(lab.context, new Date(), roles);

        assertEquals("INVALID", status.getVerificationResult());
        assertEquals(List.of(OID.OID_PRAXIS_ARZT), roles);
        // The error trace holds exactly one entry for the configured revocation answer.
        assertEquals(1, status.getError().getTrace().size());
    }

    /**
     * Wraps one certificate reference in the request's list type.
     */
    private static ReadCardCertificate.CertRefList refs(CertRefEnum ref) {
        ReadCardCertificate.CertRefList list = new ReadCardCertificate.CertRefList();
        list.getCertRef().add(ref);
        return list;
    }
}
