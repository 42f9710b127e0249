/*
 * Produces a PAdES-signed copy of a PDF from a private key and its certificate chain held in
 * memory. The constructor only stores the two values. Each sign call packs them into a PKCS#12 key
 * store and opens a DSS signature token on it. The DSS PAdES service then computes the bytes to
 * sign, the token signs them, and the service embeds the result back into the PDF. The token lives
 * for one call only and is closed when sign returns or fails.
 */
package de.prinotor.puppetry.controller.pdf;

import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.connection.ConError;

import eu.europa.esig.dss.DSSDocument;
import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.InMemoryDocument;
import eu.europa.esig.dss.SignatureLevel;
import eu.europa.esig.dss.SignaturePackaging;
import eu.europa.esig.dss.SignatureValue;
import eu.europa.esig.dss.ToBeSigned;
import eu.europa.esig.dss.pades.PAdESSignatureParameters;
import eu.europa.esig.dss.pades.signature.PAdESService;
import eu.europa.esig.dss.token.DSSPrivateKeyEntry;
import eu.europa.esig.dss.token.Pkcs12SignatureToken;
import eu.europa.esig.dss.token.SignatureTokenConnection;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Objects;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles PDF signing with PAdES format.
 */
public class PadesSigner {

    private static final Logger log = LoggerFactory.getLogger(PadesSigner.class);
    private final PrivateKey key;
    private final X509Certificate[] certificates;

    /**
     * Both arguments must be non-null, else a NullPointerException is thrown here rather than
     * during signing; the array reference is kept as given.
     */
    public PadesSigner(PrivateKey key, final X509Certificate[] certificates) {
        this.key = Objects.requireNonNull(key);
        this.certificates = Objects.requireNonNull(certificates);
    }

    @SneakyThrows
    public byte[] sign(final byte[] inputDoc) {
        DSSDocument doc = new InMemoryDocument(inputDoc);

        try (SignatureTokenConnection token = openToken()) {
            // Uses the first key entry the token reports; a token without keys makes get(0) throw.
            DSSPrivateKeyEntry entry = token.getKeys().get(0);

            PAdESSignatureParameters parameters = new PAdESSignatureParameters();
            // Baseline B adds no timestamp or revocation data, and ENVELOPED keeps the signature
            // inside the PDF itself.
            parameters.setSignatureLevel(SignatureLevel.PAdES_BASELINE_B);
            parameters.setSignaturePackaging(SignaturePackaging.ENVELOPED);
            parameters.setDigestAlgorithm(DigestAlgorithm.SHA256);
            parameters.setSigningCertificate(entry.getCertificate());
            parameters.setCertificateChain(entry.getCertificateChain());

            CommonCertificateVerifier commonCertificateVerifier = new CommonCertificateVerifier();
            PAdESService service = new PAdESService(commonCertificateVerifier);
            // Signing is a three-step exchange: the service yields the bytes to sign, the token
            // signs them with the SHA-256 digest set in the parameters, and the service embeds
            // that value, so all three steps must share this one parameters object.
            ToBeSigned dataToSign = service.getDataToSign(doc, parameters);
            SignatureValue signatureValue =
                    token.sign(dataToSign, parameters.getDigestAlgorithm(), entry);
            DSSDocument signedDocument = service.signDocument(doc, parameters, signatureValue);
            ByteArrayOutputStream sigByteStream = new ByteArrayOutputStream();
            signedDocument.writeTo(sigByteStream);
            return sigByteStream.toByteArray();
        } catch (IOException | KeyStoreException e) {
            log.error("Fehler beim Signieren des PDF´s", e);
            throw new ConnectorException(ConError.E4001_INTERNAL, "Fehler beim Signieren", e);
        }
    }

    private SignatureTokenConnection openToken() throws KeyStoreException {
        // Each call encodes the key and chain into a fresh key store, protected with the shared
        // store password so the PKCS#12 token can open it.
        byte[] ks = CertificateUtils.encodeKeyStore(certificates, key);
        InputStream ksIs = new ByteArrayInputStream(ks);
        KeyStore.PasswordProtection pass = new KeyStore.PasswordProtection(AuthenticationData.STORE_PASS);
        return new Pkcs12SignatureToken(ksIs, pass);
    }
}
