/*
 * Lets the standard secure customization store the peer certificate chain as a request attribute.
 * When debug logging is on, it then looks up which clients the leaf certificate belongs to and
 * logs them. The request itself is never changed or rejected here.
 */
package de.prinotor.puppetry.service.auth;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.puppetry.controller.ConnectorSslFactory;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wie {@link SecureRequestCustomizer} (Zertifikat und Cipher als Request-Attribute); protokolliert
 * zusätzlich, welchen Clients das Client-Zertifikat zugeordnet ist. Abgewiesen wird im Handshake.
 */
public class ClientAuthCustomizer extends SecureRequestCustomizer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientAuthCustomizer.class);

    private final ConnectorSslFactory securityConfig;

    public ClientAuthCustomizer(ConnectorSslFactory securityConfig) {
        this.securityConfig = securityConfig;
    }

    @Override
    protected void customize(SSLEngine sslEngine, Request request) {
        // Runs first because it sets the certificate attribute that is read on the next line.
        super.customize(sslEngine, request);
        Object certificates = request.getAttribute(JAVAX_SERVLET_REQUEST_X_509_CERTIFICATE);
        // The attribute is absent when no client certificate was sent. The debug check skips the
        // client lookup entirely when nothing would be logged.
        if (LOGGER.isDebugEnabled() && certificates instanceof X509Certificate[] && ((X509Certificate[]) certificates).length > 0) {
            try {
                // Index 0 of the chain is the peer's own certificate.
                CertificateWrapper certificate = CertificateWrapper.fromCertificate(((X509Certificate[]) certificates)[0]);
                LOGGER.debug("Client certificate of clients {}", securityConfig.findClientsWithCertificate(certificate));
            } catch (Exception e) {
                // A failure here is only logged, so the request continues as normal.
                LOGGER.debug("Unable to read the client certificate", e);
            }
        }
    }
}
