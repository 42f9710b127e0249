/*
 * Reads and writes one alias of the holder's store on every call without caching, so each result
 * reflects the store's current content. Failures of the store become empty Optionals or false
 * instead of exceptions.
 */
package de.prinotor.commons.crypt.keystore;

import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/* package */ class KeyStoreEntryImpl implements KeyStoreEntry {
	
	private static final Logger LOG = LoggerFactory.getLogger(KeyStoreEntry.class);

	private final KeyStoreHolder holder;
	private final String alias;

	KeyStoreEntryImpl(KeyStoreHolder holder, String alias) {
		this.holder = holder;
		this.alias = alias;
	}

	@Override
	public Optional<X509Certificate> getCertificate2() {
		try {
			// maybe null; a certificate other than X.509 gives empty
			var  cert = holder.getStore().getCertificate(alias);
			// An alias that is not in the store yields a null certificate and therefore an empty
			// result.
			return Optional.ofNullable(cert).filter(X509Certificate.class::isInstance).map(X509Certificate.class::cast);
		} catch (KeyStoreException ex) {
			return Optional.empty();
		}
	}

	@Override
	public Optional<Key> getKey() {
		try {
			// The holder's single password serves for both the store and the key, so a key
			// protected by a different password cannot be recovered and gives empty.
			var key = holder.getStore().getKey(alias, holder.getPassword());
			return Optional.ofNullable(key);
		} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException | ClassCastException ex) {
			return Optional.empty();
		}
	}

	/**
	 * Only a key that getKey holds as a private key is returned; any other key gives empty.
	 */
	public Optional<PrivateKey> getPrivateKey() {
		// maybe null
		return getKey().filter(PrivateKey.class::isInstance).map(PrivateKey.class::cast);
	}

	@Override
	public boolean storeCertificate(Certificate cert) {
		try {
			// This changes only the in-memory store; nothing is written back to the file or bytes
			// it was loaded from. The result is false when the store refuses the entry, for
			// example when the alias already names a key entry.
			holder.getStore().setCertificateEntry(alias, cert);
			return true;
		} catch (KeyStoreException ex) {
			return false;
		}
	}

}
