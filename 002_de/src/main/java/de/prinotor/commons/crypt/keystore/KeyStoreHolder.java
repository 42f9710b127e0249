/*
 * Wraps a loaded KeyStore together with the password that opened it, so entries can later recover
 * keys with that same password. Stores are opened from a path or resource, or from bytes, normally
 * through the builder. Lookups walk the store's aliases in its own enumeration order and hand out
 * KeyStoreEntry views bound to this holder.
 */
package de.prinotor.commons.crypt.keystore;

import de.prinotor.commons.crypt.keystore2.KeyStoreBytesLoader;
import de.prinotor.commons.crypt.keystore2.KeyStoreLoaderBuilder;
import de.prinotor.commons.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Optional;

import lombok.SneakyThrows;

public class KeyStoreHolder {

	private final KeyStore store;
	/**
	 * Null when the store was opened without a password; key recovery then passes null.
	 */
	private final char[] password;

	/**
	 * Starts the fluent chain, which ends in KeyStoreBuilderImpl.buildWithOptional calling
	 * openFile or openBytes.
	 */
	public static KeyStoreBytesLoader<KeyStoreLoaderBuilder<KeyStoreHolder>> builder() {
		return new KeyStoreBuilderImpl();
	}
	
	private KeyStoreHolder(KeyStore store, char[] password) {
		this.store = store;
		this.password = password;
	}

	/**
	 * 
	 * @param keyStoreFile location of the key store
	 * @param type
	 * @param password
	 * @return
	 */
	/* package */ static final KeyStoreHolder openPath(Path keyStoreFile, String type, String password) {
		return openFile(keyStoreFile.toString(), type, password);
	}
	
	/**
	 * 
	 * @param keyStoreFile location of the key store
	 * @param type
	 * @param password
	 * @return
	 */
	@SneakyThrows
	/* package */ static final KeyStoreHolder openFile(String keyStoreFile, String type, String password) {
		var ks = KeyStore.getInstance(type);
		// When IoUtils.openResource finds nothing, a FileNotFoundException is raised; SneakyThrows
		// lets it leave this method undeclared.
		try (InputStream is = IoUtils.openResource(keyStoreFile).orElseThrow(() -> new FileNotFoundException(keyStoreFile))) {
			// A null password loads the store without checking its integrity.
			ks.load(is, Optional.ofNullable(password).map(String::toCharArray).orElse(null));
		}
		char[] p = Optional.ofNullable(password).map(String::toCharArray).orElse(null);
		var h = new KeyStoreHolder(ks, p);
		return h;
	}

	/* package */ static final KeyStoreHolder openBytes(byte[] keyStoreBytes, String type, String password) 
			throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		char[] p = Optional.ofNullable(password).map(String::toCharArray).orElse(null);
		var ks = KeyStore.getInstance(type);
		try (var is = new ByteArrayInputStream(keyStoreBytes)) {
			ks.load(is, p);
		}
		var h = new KeyStoreHolder(ks, p);
		return h;
	}

	public Enumeration<String> aliases() {
		// do not check internal store for null
		try {
			// may throw
			return getStore().aliases();
		} catch (KeyStoreException ex) {
			// A KeyStoreException from the store is reported as having no aliases at all.
			return Collections.emptyEnumeration();
		}
	}

	public Optional<String> firstAlias() {
		var e = aliases();
		// Which alias comes first depends on the store implementation's enumeration order.
		return (e.hasMoreElements()) ?
			Optional.of(e.nextElement()) : Optional.empty();
	}
	
	/**
	 * Enumerates the aliases anew on each firstAlias call and returns an entry for the first one,
	 * whether it holds a key or only a certificate.
	 */
	public Optional<KeyStoreEntry> firstEntry() {
		// create/open KeyStoreEntry of first alias
		return (firstAlias().isPresent()) ?
				Optional.of(KeyStoreEntry.of(this, firstAlias().get())) : Optional.empty();
	}
		
	public Optional<KeyStoreEntry> firstKeyEntry() {
		var e = aliases();
		// first entry that holds a key
		while (e.hasMoreElements()) {
			// Entries whose key is absent or cannot be recovered with the holder's password are
			// skipped, so certificate-only aliases never match.
			KeyStoreEntry entry = getEntry(e.nextElement());
			if (entry.getKey().isPresent()) {
				return Optional.of(entry);
			}
		}
		return Optional.empty();
	}
	
	/**
	 * The alias is not checked; an unknown alias gives an entry whose getters return empty.
	 */
	public KeyStoreEntry getEntry(String alias) {
		return KeyStoreEntry.of(this, alias);
	}

	/* package */ KeyStore getStore() {
		return store;
	}

	/* package */ char[] getPassword() {
		return password;
	}

	
}
