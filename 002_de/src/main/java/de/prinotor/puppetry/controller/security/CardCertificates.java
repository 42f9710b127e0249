/*
 * Resolves which certificate profile a plugged card uses for a certificate reference, and extracts
 * that card's configured certificate or private key from its certificate store. findCertificate
 * and findPrivateKey both look the reference up in the card's cert store by its string value. When
 * an entry holds a keystore instead of raw certificate bytes, both delegate to
 * loadCertificateEntry, which opens the keystore and picks one entry. Certificates come from raw
 * bytes first and from the keystore second. Private keys come only from a keystore and otherwise
 * fall back to the card's subject key pair.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.commons.crypt.keystore2.KeyStoreLoader;
import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.card.CardCertificate;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.util.Optional;

@AutoProcessor
public enum CardCertificates {
    /**
     * An enum with no constants cannot be instantiated, so the type serves only as a holder for
     * static helpers.
     */
    ;

    /**
     * Cards whose isHBAX() is true get the HP_* profiles and all others get SMC_*; for example, a
     * non-HBAX card with C_SIG yields SMC_OSIG. C_QES and C_SIG share one mapping.
     */
    public static CertificateProfile profileFor(final PluggedCard card, final CertRefEnum cre) throws ConnectorException {
        CertificateProfile ret;

        switch (cre) {
            case C_AUT:
                ret = (card.isHBAX()) ? CertificateProfile.HP_AUT : CertificateProfile.SMC_AUT;
                break;
            case C_ENC:
                ret = (card.isHBAX()) ? CertificateProfile.HP_ENC : CertificateProfile.SMC_ENC;
                break;
            case C_QES:
            case C_SIG:
                ret = (card.isHBAX()) ? CertificateProfile.HP_QES : CertificateProfile.SMC_OSIG;
                break;
            default:
                // Any reference without a mapping is reported as an invalid certificate reference
                // rather than returning null.
                throw new ConnectorException(ConError.E4149_INVALID_CERT_REFERENCE);
        }

        return ret;
    }

    /**
     * Returns empty when the card has no cert store, the store has no entry for the reference, the
     * entry has neither bytes nor keystore, or the chosen keystore entry has no certificate. Parse
     * failures are rethrown unchecked with the card handle and reference in the message.
     */
    public static Optional<CertificateWrapper> findCertificate(final PluggedCard card, final CertRefEnum cre)
    {
        Optional<CertificateWrapper> certificate = Optional.empty();
        if (card.getCard().getCertStore()!=null)
        {
            Optional<CardCertificate> cardDefinitionCert = card.getCard().getCertStore().getCertificate(cre.value());
            if (cardDefinitionCert.isPresent())
            {
                final byte[] certBytes = cardDefinitionCert.get().getBytes();
                // Raw certificate bytes take precedence; the keystore is read only when no bytes
                // are configured.
                if (certBytes != null) {
                    try {
                        certificate = Optional.of(CertificateWrapper.fromBytes(certBytes));
                    } catch (CertificateException | IOException e) {
                        throw new IllegalArgumentException("Could not parse the configured certificate of card [" + card.getCardHandle() + " - " + cre.value() + "]!", e);
                    }
                }
                else
                {
                    final byte[] keystoreBytes = cardDefinitionCert.get().getKeystore();
                    if (keystoreBytes != null)
                    {
                        // Throws IllegalArgumentException if no alias is configured and the
                        // keystore has no entry carrying a certificate.
                        KeyStoreEntry entry = loadCertificateEntry(card, cre.value(), cardDefinitionCert, keystoreBytes);
                        // An entry picked by an explicit alias is not checked for a certificate
                        // inside loadCertificateEntry, so the certificate may still be absent
                        // here.
                        if (entry.getCertificate2().isPresent())
                        {
                            try {
                                certificate = Optional.of(CertificateWrapper.fromCertificate(entry.getCertificate2().get()));
                            } catch (CertificateException | IOException e) {
                                throw new IllegalArgumentException("Could not read the configured certificate of card [" + card.getCardHandle() + " - " + cre.value() + "]!", e);
                            }
                        }
                    }
                }
            }
        }
        return certificate;
    }

    /**
     * Entries with only raw certificate bytes contribute no key, so such cards also use the
     * fallback.
     */
    public static PrivateKey findPrivateKey(final PluggedCard card, final CertRefEnum cre)
    {
        Optional<PrivateKey> key = Optional.empty();
        if (card.getCard().getCertStore()!=null)
        {
            Optional<CardCertificate> cardDefinitionCert = card.getCard().getCertStore().getCertificate(cre.value());
            if (cardDefinitionCert.isPresent())
            {
                final byte[] keystoreBytes = cardDefinitionCert.get().getKeystore();
                if (keystoreBytes != null)
                {
                    KeyStoreEntry entry = loadCertificateEntry(card, cre.value(), cardDefinitionCert, keystoreBytes);
                    key = entry.getPrivateKey();
                }
            }
        }
        // Falls back to the card's own subject key pair whenever no keystore key was found,
        // including when the selected keystore entry holds no private key.
        return (key.isPresent()) ? key.get() : card.getCard().getSubjectKeyPair().getPrivate();
    }

    /**
     * The caller must pass a present Optional, because get() is called without a check. A keystore
     * type matching "JKS" in any case, such as "jks", selects JKS; anything else, null included,
     * selects PKCS12. A null password falls back to AuthenticationData.STORE_PASS.
     */
    public static KeyStoreEntry loadCertificateEntry(PluggedCard card, String certRef, Optional<CardCertificate> cardDefinitionCert, byte[] keystoreBytes) {
        KeyStoreLoader.KeyStoreType type = (cardDefinitionCert.get().getKeystoreType() != null && cardDefinitionCert.get().getKeystoreType().equalsIgnoreCase(KeyStoreLoader.KeyStoreType.JKS.name())) ? KeyStoreLoader.KeyStoreType.JKS : KeyStoreLoader.KeyStoreType.PKCS12;
        String certPasswdStr = cardDefinitionCert.get().getPassword();
        char[] certPasswd = certPasswdStr!=null ? certPasswdStr.toCharArray() : AuthenticationData.STORE_PASS;
        KeyStoreHolder certKeystore = KeyStoreHolder.builder().fromBytes(keystoreBytes).load(type).build(certPasswd);

        KeyStoreEntry entry;
        // With no alias, the first key entry with a certificate wins, then the first entry of any
        // kind with a certificate, and otherwise the keystore is rejected.
        if (cardDefinitionCert.get().getAlias() != null)
        {
            entry = certKeystore.getEntry(cardDefinitionCert.get().getAlias());
        }
        else
        {
            Optional<KeyStoreEntry> firstKeyEntry = certKeystore.firstKeyEntry();
            if (firstKeyEntry.isPresent() && firstKeyEntry.get().getCertificate2().isPresent())
            {
                entry = firstKeyEntry.get();
            }
            else
            {
                Optional<KeyStoreEntry> firstEntry = certKeystore.firstEntry();
                if (firstEntry.isPresent() && firstEntry.get().getCertificate2().isPresent())
                {
                    entry = firstEntry.get();
                }
                else
                {
                    throw new IllegalArgumentException("An invalid keystore (without a certifcate) is confugured) for card [" + card.getCardHandle() + " - " + certRef + "]!");
                }
            }
        }
        return entry;
    }

}
