package de.prinotor.puppetry.controller.mail;

import de.prinotor.puppetry.controller.ConnectorSslFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ServerSocketFactory;

/**
 * Liefert die Server-Socket-Factory der TLS-Mailserver (SMTPS, POP3S): sie weisen sich mit der
 * TLS-Identität des Konnektors aus.
 */
public final class SslSocketFactoryProvider {

    private static volatile ConnectorSslFactory sslFactory;

    private SslSocketFactoryProvider() {
    }

    public static void setSslFactory(ConnectorSslFactory factory) {
        sslFactory = factory;
    }

    public static ServerSocketFactory getServerSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        return sslFactory.createSslContext().getServerSocketFactory();
    }
}
