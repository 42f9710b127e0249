package de.prinotor.commons.crypt.tls;

import de.prinotor.commons.validation.ArgumentChecks;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * This is merely a mirror pattern for the {@link ValidatingTrustManager}.
 *
 * <p>While the {@link ValidatingTrustManager validating one} trusts any certificate
 * accepted by the platform's default trust store, this one
 * <b>never</b> trust any given certificate and always throws a certificate exception.</p>
 *
 * <p>As a consequence of the above: Do NEVER try to use this trust manager in clients! It is impossible
 * to negotiate with servers!</p>
 */
public class RejectingTrustManager extends X509ExtendedTrustManager implements X509TrustManager {
    private static final X509Certificate[] NO_ISSUERS = {};

    @Override
    public final void checkClientTrusted(final X509Certificate[] certificates, final String authType) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] certificates, final String authType) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return NO_ISSUERS;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType, final Socket socket) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(socket);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType, final SSLEngine engine) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(engine);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType, final Socket socket) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(socket);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType, final SSLEngine engine) {
        ArgumentChecks.Preconditions.validate(certificates);
        ArgumentChecks.Preconditions.validate(authType);
        ArgumentChecks.Preconditions.validate(engine);
        sneakyThrow(new CertificateException("This trust manager does NEVER trust any certificate purposely!"));
    }

    /**
     * Throws any exception as an unchecked one.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable checked) throws T {
        throw (T) checked;
    }
}
