package de.prinotor.puppetry.controller.mail;

import javax.net.ServerSocketFactory;

/**
 * Liefert die Server-Socket-Factory der TLS-Mailserver (SMTPS, POP3S).
 */
public final class SslSocketFactoryProvider {

    private SslSocketFactoryProvider() {
    }

    public static ServerSocketFactory getServerSocketFactory() {
        throw new UnsupportedOperationException();
    }
}
