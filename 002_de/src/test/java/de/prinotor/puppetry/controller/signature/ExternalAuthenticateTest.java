/*
 * Checks that a card signs a precomputed hash as PKCS#1, as ExternalAuthenticate requires. The
 * SMC-B gets a C.AUT certificate from its own PKCS12 store before insertion. The test confirms the
 * handler returns exactly that certificate, then verifies the signature of a SHA-384 hash of a
 * challenge with it.
 */
package de.prinotor.puppetry.controller.signature;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.puppetry.controller.CardLab;
import de.prinotor.puppetry.domain.config.card.CardCertificate;
import de.prinotor.puppetry.domain.config.card.CardCertificateStore;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.List;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ExternalAuthenticate's PKCS#1 signature of a hash verifies with the card's C.AUT certificate,
 * here one configured in a key store of its own.
 */
class ExternalAuthenticateTest {

    @TempDir
    Path dir;

    @Test
    void pkcs1SignatureOfHashVerifiesWithAutCertificate() throws Exception {
        CardLab lab = new CardLab(dir);
        SMCB smcb = CardLab.card(CardType.SMCB);
        // Own key pair and self-signed certificate, stored as PKCS12 with password "geheim" under
        // the type C.AUT in a new certificate store, before the card is inserted.
        KeyPair autKeys = TestCertificates.rsa();
        X509Certificate aut = TestCertificates.selfSigned(autKeys, "SMC-B AUT", null);
        CardCertificate configured = new CardCertificate();
        configured.setCertType("C.AUT");
        configured.setKeystore(TestCertificates.keyStore("PKCS12", autKeys, aut, "geheim"));
        configured.setPassword("geheim");
        smcb.setCertStore(new CardCertificateStore());
        smcb.getCertStore().addCertificat(configured);
        PluggedCard card = lab.insert(smcb, 1);
        // The handler must hand out this configured certificate, not one generated for the card.
        assertTrue(aut.equals(lab.controller.getCertificateHandler().readCardCertificate(card.getCardHandle(), CertRefEnum.C_AUT).getX509Certificate()));

        byte[] challenge = "challenge".getBytes(StandardCharsets.UTF_8);
        // a 48 byte hash is signed as SHA-384
        assertTrue(verifies(lab, card, challenge, "SHA-384", "SHA384withRSA", aut));
    }

    /**
     * The request as AuthSignatureService builds it from ExternalAuthenticate.
     */
    private static boolean verifies(CardLab lab, PluggedCard card, byte[] challenge, String digest, String algorithm, X509Certificate aut)
            throws Exception {
        DocumentType document = new DocumentType();
        // The document is only the digest of the challenge, with no MIME type.
        document.setBase64Data(new Base64Data(MessageDigest.getInstance(digest).digest(challenge), null));
        SignRequest request = new SignRequest().withDocument(document);
        request.setOptionalInputs(new SignRequest.OptionalInputs());
        // RFC 3447 marks a raw PKCS#1 signature over the given hash.
        request.getOptionalInputs().setSignatureType("urn:ietf:rfc:3447");
        byte[] value = new DefaultSignatureStrategy(lab.controller).sign(lab.context, card, List.of(request), SignatureMode.NONE)
                .get(0).getSignatureObject().getBase64Signature().getValue();

        // The verifier hashes the challenge itself, so verification passes only if the card
        // wrapped the hash as a digest of the given algorithm and signed it with the C.AUT key.
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(aut);
        signature.update(challenge);
        return signature.verify(value);
    }
}
