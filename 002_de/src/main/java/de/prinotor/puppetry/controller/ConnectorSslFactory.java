/*
 * Builds TLS material for a connector. The key side comes from the connector's configured
 * keystore, which is created or replaced so that its certificate names the connector's host. The
 * trust side is a PuppetryTrustManager that receives this factory and the CallHistory, so the
 * public lookup methods here are open to it. Those methods find the active clients whose
 * truststore accepts a peer certificate or whose password passes a check. loadCredentials writes
 * to the connector configuration, so each context or socket factory built may first store a new
 * keystore there.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.controller.security.DranoviaPSTLSSocketFactory;
import de.prinotor.puppetry.controller.security.PuppetryTrustManager;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectorSslFactory {


    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectorSslFactory.class);

    private final RuntimeConnector connector;
    private final CallHistory trustSettings;

    ConnectorSslFactory(RuntimeConnector connector, CallHistory trustSettings) {
        this.connector = connector;
        this.trustSettings = trustSettings;
    }

    /**
     * Each call builds a fresh trust manager and reloads the keystore through loadCredentials; the
     * key managers use the entry under alias "valid", and the null SecureRandom lets the JDK pick
     * its default source.
     */
    public SSLContext createSslContext() throws KeyManagementException, NoSuchAlgorithmException {
        PuppetryTrustManager puppetryTrustManager = new PuppetryTrustManager(this, trustSettings);
        KeyStoreHolder keyStoreHolder = loadCredentials();

        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(
            DranoviaPSTLSSocketFactory.getKeyManagers(keyStoreHolder, "valid"),
            new TrustManager[]{puppetryTrustManager},
            null);

        return sslContext;
    }

    /**
     * Takes the same inputs as createSslContext but wraps them in the custom socket factory
     * instead of an SSLContext.
     */
    public SSLSocketFactory createSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        PuppetryTrustManager puppetryTrustManager = new PuppetryTrustManager(this, trustSettings);
        KeyStoreHolder keyStoreHolder = loadCredentials();
        return new DranoviaPSTLSSocketFactory(keyStoreHolder, "valid", puppetryTrustManager);
    }


    /**
     * Both the creation of a missing keystore and the host check below write the result back into
     * the connector configuration, so later calls reuse the stored bytes instead of generating
     * again.
     */
    public KeyStoreHolder loadCredentials() {

        String host = connector.getConnectorConfig().getHost();

        byte[] keyStoreBytes = connector.getConnectorConfig().getKeystore();
        if (keyStoreBytes == null) {
            keyStoreBytes = CertificateUtils.createNamedKeyStore(host);
            connector.getConnectorConfig().setKeystore(keyStoreBytes);
        }
        KeyStoreHolder keyStoreHolder = KeyStoreHolder.builder()
            .fromBytes(keyStoreBytes)
            .build(AuthenticationData.STORE_PASS);

        KeyStoreEntry entry = keyStoreHolder.firstEntry().get();
        java.security.cert.Certificate certificate = entry.getCertificate().get();
        X509Certificate x509Certificate = (X509Certificate) certificate;
        String dn = x509Certificate.getSubjectDN().getName();

        // A keystore issued for another host is replaced in the configuration
        if (!dn.contains("CN=" + ((host != null && host.equals("0.0.0.0")) ? "puppetry" : host))) {
            // The holder returned below is built from the new keystore.
            byte[] namedKeyStore = CertificateUtils.createNamedKeyStore(host);
            connector.getConnectorConfig().setKeystore(namedKeyStore);
            keyStoreHolder = KeyStoreHolder.builder()
                .fromBytes(namedKeyStore)
                .build(AuthenticationData.STORE_PASS);
        }
        return keyStoreHolder;
    }


    /**
     * Returns the active clients whose effective authentication data has a truststore that trusts the given certificate.
     */
    public List<RuntimeClient> findClientsWithCertificate(CertificateWrapper certificate) {
        // Each client uses its client system's own authentication data when that system sets the
        // override flag, otherwise the connector default; a client whose effective data has no
        // truststore is dropped by truststoreTrusts.
        AuthenticationData defaultAuthenticationData = connector.getConnectorConfig().getDefaultAuthenticationData();
        return connector.getActiveClients().stream()
            .filter(client -> {
                ClientSystem clientSystem = connector.getClientSystem(client.getClientConfig());
                AuthenticationData authenticationData = clientSystem.isAuthenticationDataOverride() ? clientSystem.getAuthenticationData() : defaultAuthenticationData;
                return truststoreTrusts(certificate, authenticationData);
            }).collect(Collectors.toList());
    }


    /**
     * Keeps only the clients registered under the username whose effective password is non-null
     * and accepted by the validator, which receives the stored password.
     */
    public List<RuntimeClient> findClientsByUsername(String username, Predicate<String> validator) {
        AuthenticationData defaultAuthenticationData = connector.getConnectorConfig().getDefaultAuthenticationData();
        return connector.findClientByUsername(username).stream()
            .filter(client -> {
                ClientSystem clientSystem = connector.getClientSystem(client.getClientConfig());
                AuthenticationData authenticationData = clientSystem.isAuthenticationDataOverride() ? clientSystem.getAuthenticationData() : defaultAuthenticationData;
                String password = authenticationData != null ? authenticationData.getPassword(): null;
                return password != null && validator.test(password);
            }).collect(Collectors.toList());
    }


    /**
     * Reads the truststore bytes as a keystore with the shared STORE_PASS and returns true at the
     * first entry whose certificate matches. Missing data, entries without a certificate and
     * entries that throw while being compared count as no match.
     */
    public static boolean truststoreTrusts(CertificateWrapper wrapper, AuthenticationData authenticationData) {

        if (authenticationData == null || authenticationData.getTruststore() == null) {
            return false;
        }

        byte[] truststore = authenticationData.getTruststore();

        try {
            KeyStoreHolder store = KeyStoreHolder.builder()
                .fromBytes(truststore)
                .build(AuthenticationData.STORE_PASS);

            final Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                KeyStoreEntry keyStoreEntry = store.getEntry(aliases.nextElement());
                if (keyStoreEntry.getCertificate().isPresent()) {
                    try {
                        if (certificateMatches(wrapper, keyStoreEntry.getCertificate().get())) {
                            return true;
                        }
                    } catch (RuntimeException e) {
                        LOGGER.trace("Could not compare truststore entry", e);
                    }
                }
            }

        } catch (RuntimeException r) {

            // A truststore that cannot be read ends the search with false, and its bytes are
            // logged in hex at trace level.
            LOGGER.trace("Could not handle truststore [{}]", Hex.toHexString(truststore), r);

        }

        return false;
    }

    /**
     * Matches when the trusted entry is an X509Certificate and either equals the wrapped
     * certificate, or has the same subject and a subject key identifier equal in bytes to the
     * wrapped certificate's authority key identifier. trustedSubject and trustedKeyIdentifier hold
     * values of the wrapped certificate, while clientCertificate wraps the trusted entry.
     */
    public static boolean certificateMatches(CertificateWrapper wrapper, Certificate trustedCertificate) {

        Principal trustedSubject = wrapper.getSubjectPrincipal();
        AuthorityKeyIdentifier trustedKeyIdentifier = wrapper.getAuthorityKeyIdentifier();

        if (trustedCertificate instanceof X509Certificate) {

            if (wrapper.getCertificate().equals(trustedCertificate)) {
                return true;
            }

            CertificateWrapper clientCertificate;

            try {
                // A trusted entry that cannot be wrapped is logged and counts as no match, so the
                // scan of the remaining truststore entries goes on.
                clientCertificate = CertificateWrapper.fromCertificate((X509Certificate) trustedCertificate);
            } catch (IllegalArgumentException | CertificateException | IOException e) {
                LOGGER.trace("Could not handle trustedCertificate [{}]", trustedCertificate, e);
                return false;
            }

            Principal clientSubject = clientCertificate.getSubjectPrincipal();
            SubjectKeyIdentifier clientKeyIdentifier = clientCertificate.getSubjectKeyIdentifier();

            // Any RuntimeException here, for example from a null key identifier, reaches
            // truststoreTrusts, which skips this entry.
            if (trustedSubject.equals(clientSubject) && Arrays.equals(trustedKeyIdentifier.getKeyIdentifier(), clientKeyIdentifier.getKeyIdentifier())) {
                return true;
            }

        }
        return false;
    }


    public AuthenticationMechanism getAuthenticationMechanism() {
        return connector.getConnectorConfig().getAuthenticationMechanism();
    }

    public AuthenticationData getDefaultAuthenticationData() {
        return connector.getConnectorConfig().getDefaultAuthenticationData();
    }
}
