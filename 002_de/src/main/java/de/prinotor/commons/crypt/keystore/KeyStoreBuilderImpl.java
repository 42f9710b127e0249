/*
 * Collects a key store source, an optional store type and an optional password through a fluent
 * chain, then opens the store through KeyStoreHolder when buildWithOptional is called. fromString
 * or fromBytes must be called before the build step, and load sets the type. The build step picks
 * the source, falls back to a default type and turns each checked load failure into
 * KeyStoreRuntimeException.
 */
package de.prinotor.commons.crypt.keystore;

import de.prinotor.commons.builder.fluent.OptionalStep;
import de.prinotor.commons.crypt.keystore2.KeyStoreBytesLoader;
import de.prinotor.commons.crypt.keystore2.KeyStoreLoaderBuilder;
import de.prinotor.commons.crypt.keystore2.KeyStoreLoader.KeyStoreType;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Optional;

/* package-scope */ class KeyStoreBuilderImpl implements KeyStoreBytesLoader<KeyStoreLoaderBuilder<KeyStoreHolder>>, KeyStoreLoaderBuilder<KeyStoreHolder> {
	
	private Optional<String> path = Optional.empty();
	private Optional<byte[]> bytes = Optional.empty();
	private Optional<KeyStoreType> type = Optional.empty();
	private String password;

	@Override
	public KeyStoreLoaderBuilder<KeyStoreHolder> fromString(String path) {
		// Optional.of means a null path throws NullPointerException here.
		this.path = Optional.of(path);
		return this;
	}

	@Override
	public KeyStoreLoaderBuilder<KeyStoreHolder> fromBytes(byte[] bytes) {
		this.bytes = Optional.of(bytes);
		return this;
	}

	@Override
	public OptionalStep<KeyStoreHolder> load(KeyStoreType type) {
		// A null type is accepted and leaves the type empty, so the build step chooses a default.
		this.type = Optional.ofNullable(type);
		return this;
	}

	@Override
	public KeyStoreHolder buildWithOptional(Optional<String> password) {
		this.password = password.orElse(null);
		
		// require (only) one of path or bytes
		if (bytes.isPresent()) {
			try {
				// Byte input carries no file name to infer a type from, so an unset type falls
				// back to JKS.
				String ts = type.orElse(KeyStoreType.JKS).typeName;
				return KeyStoreHolder.openBytes(bytes.get(), ts, this.password);
			} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ex) {
				throw new KeyStoreRuntimeException(ex);
			}
		} else if (path.isPresent()) {
			try {
				// openFile throws these checked exceptions without declaring them
				if (false) {
					// Java rejects a catch clause for a checked exception that the try block
					// cannot throw; these unreachable throws make the catch below compile.
					throw (KeyStoreException) null;
				}
				if (false) {
					throw (NoSuchAlgorithmException) null;
				}
				if (false) {
					throw (CertificateException) null;
				}
				if (false) {
					throw (IOException) null;
				}
				// orElse evaluates resolveDefaultType even when a type is set; path is present in
				// this branch, so its get succeeds.
				String ts = type.map(t -> t.typeName).orElse(resolveDefaultType());
				return KeyStoreHolder.openFile(path.get(), ts, this.password);
			} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ex) {
				throw new KeyStoreRuntimeException(ex);
			}
		} else {
			throw new KeyStoreRuntimeException("Path or bytes must be set!");
		}
	}

	/**
	 * Derives the type from the file name through KeyStoreType.fromFileName and otherwise uses the
	 * JVM's default key store type; it may be called only while path is present.
	 */
	private String resolveDefaultType() {
		return KeyStoreType.fromFileName(path.get().toString())
			.map(t -> t.typeName)
			.orElse(KeyStore.getDefaultType());
	}

}
