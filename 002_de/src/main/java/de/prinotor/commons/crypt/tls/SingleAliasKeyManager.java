/*
 * Serves TLS key material from one fixed alias in a KeyStoreHolder. Every alias query and alias
 * choice returns that alias, whatever key type, issuers, socket or engine is given. The key lookup
 * and chain lookup then read the entry for whichever alias the TLS stack passes back.
 */
package de.prinotor.commons.crypt.tls;

import de.prinotor.arrays.ArrayFactory;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a key manager based on a single alias.
 */
public final class SingleAliasKeyManager extends X509ExtendedKeyManager implements X509KeyManager {
    static final Logger LOG = LoggerFactory.getLogger(SingleAliasKeyManager.class);

    private final KeyStoreHolder keyStore;
    private final String alias;

    /**
     * Builds a new single alias based key manager.
     *
     * @param keyStore A key store.
     * @param alias    An alias to work with.
     */
    public SingleAliasKeyManager(final KeyStoreHolder keyStore,
                                 final String alias) {
        // Neither argument is checked here; a null alias would be returned unchanged as the only
        // alias.
        this.keyStore = keyStore;
        this.alias = alias;
    }

    @Override
    public String[] getServerAliases(final String s, final Principal[] principals) {
        return new String[]{this.alias};
    }

    @Override
    public PrivateKey getPrivateKey(final String alias) {
        // This reads the alias it is passed, not the stored one. An entry without a key yields
        // null, and the cast throws ClassCastException if the stored key is not a PrivateKey.
        return (PrivateKey) keyStore.getEntry(alias).getKey()
                .orElse(null);
    }

    @Override
    public String[] getClientAliases(final String s, final Principal[] principals) {
        return new String[]{this.alias};
    }

    @Override
    public X509Certificate[] getCertificateChain(final String s) {
        // Returns a one-element chain that holds only the entry's own certificate, or null if the
        // entry has none; no intermediate certificates are added.
        return keyStore.getEntry(s).getCertificate()
                .map(certificate -> ArrayFactory.arrayOf((X509Certificate) certificate))
                .orElse(null);
    }

    @Override
    public String chooseServerAlias(final String s, final Principal[] principals, final Socket socket) {
        return this.alias;
    }

    @Override
    public String chooseClientAlias(final String[] strings, final Principal[] principals, final Socket socket) {
        return this.alias;
    }

    @Override
    public String chooseEngineServerAlias(final String keyType, final Principal[] issuers, SSLEngine engine) {
        return alias;
    }

    @Override
    public String chooseEngineClientAlias(final String[] keyType, final Principal[] issuers, SSLEngine engine) {
        return alias;
    }
}
