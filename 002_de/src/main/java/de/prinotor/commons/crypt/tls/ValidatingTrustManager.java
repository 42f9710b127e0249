/*
 * Wraps the platform's default X.509 trust manager. Each check first validates its arguments
 * through ArgumentChecks, then delegates to the platform manager, and rethrows any
 * CertificateException unchanged without declaring it. The delegate is built when each instance
 * initializes its field, so construction fails with IllegalStateException if no default manager
 * can be obtained. Accepted issuers come straight from the delegate.
 */
package de.prinotor.commons.crypt.tls;

import de.prinotor.commons.validation.ArgumentChecks;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * This trust manager checks its arguments and validates provided certificates against the
 * platform's default trust store.
 */
public class ValidatingTrustManager extends X509ExtendedTrustManager implements X509TrustManager {
    /**
     * Each instance gets its own delegate and reloads the default trust material through a new
     * TrustManagerFactory.
     */
    private final X509ExtendedTrustManager platformTrustManager = defaultTrustManager();

    @Override
    public final void checkClientTrusted(final X509Certificate[] certificates, final String authType) {
        // The argument checks run before delegation, so arguments they reject never reach the
        // platform manager.
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        try {
            platformTrustManager.checkClientTrusted(certificates, authType);
        } catch (final CertificateException e) {
            // The overridden signature declares no checked exception, so sneakyThrow rethrows the
            // original CertificateException to the caller without wrapping it.
            sneakyThrow(e);
        }
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] certificates, final String authType) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        try {
            platformTrustManager.checkServerTrusted(certificates, authType);
        } catch (final CertificateException e) {
            sneakyThrow(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns the delegate's array directly; no copy is made here.
        return platformTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType, final Socket socket) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(socket);
        try {
            // The socket variant lets the platform manager apply endpoint identification and
            // algorithm constraints taken from the connection's SSL parameters.
            platformTrustManager.checkClientTrusted(certificates, authType, socket);
        } catch (final CertificateException e) {
            sneakyThrow(e);
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType, final SSLEngine engine) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(engine);
        try {
            // Same as the socket form, but the SSL parameters come from the engine.
            platformTrustManager.checkClientTrusted(certificates, authType, engine);
        } catch (final CertificateException e) {
            sneakyThrow(e);
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType, final Socket socket) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(socket);
        try {
            platformTrustManager.checkServerTrusted(certificates, authType, socket);
        } catch (final CertificateException e) {
            sneakyThrow(e);
        }
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType, final SSLEngine engine) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(engine);
        try {
            platformTrustManager.checkServerTrusted(certificates, authType, engine);
        } catch (final CertificateException e) {
            sneakyThrow(e);
        }
    }

    /**
     * Obtains the platform's default X.509 trust manager.
     */
    private static X509ExtendedTrustManager defaultTrustManager() {
        try {
            final TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trust
            // material.
            factory.init((KeyStore) null);
            // Takes the first X509ExtendedTrustManager found and skips other TrustManager kinds.
            for (final TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) trustManager;
                }
            }
        } catch (final NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException("Default trust manager cannot be initialized", e);
        }
        // This is reached only when none of the returned managers is an X509ExtendedTrustManager.
        throw new IllegalStateException("No default X.509 trust manager available");
    }

    /**
     * Throws any exception as an unchecked one.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable checked) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without
        // wrapping, and the RuntimeException return type is never produced.
        throw (T) checked;
    }
}
