/*
 * Exposes one alias of a KeyStoreHolder as its key, private key and X.509 certificate, each as an
 * Optional, and lets a certificate be stored under that alias.
 */
package de.prinotor.commons.crypt.keystore;

import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Optional;

public interface KeyStoreEntry {

	static KeyStoreEntry of(KeyStoreHolder holder, String alias) {
		return new KeyStoreEntryImpl(holder, alias);
	}
	
	public Optional<Key> getKey();
	
	public Optional<PrivateKey> getPrivateKey();

	public Optional<X509Certificate> getCertificate2();

	/**
	 * Gives the same result as getCertificate2, which implementations provide.
	 */
	default Optional<X509Certificate> getCertificate() {
		return getCertificate2();
	}

	public boolean storeCertificate(Certificate cert);
	
}
