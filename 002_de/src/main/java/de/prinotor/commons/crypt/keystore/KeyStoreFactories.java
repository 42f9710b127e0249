package de.prinotor.commons.crypt.keystore;

import de.prinotor.commons.validation.ArgumentChecks.Preconditions;
import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.processing.NonNull;

import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * No constants: static helpers only.
 */
@AutoProcessor
public enum KeyStoreFactories {

	;
	
	private static final Logger LOG = LoggerFactory.getLogger(KeyStoreFactories.class);

	/**
	 * Directly init a TrustManagerFactory with a KeyStore
	 * 
	 * @param factory
	 * @param holder
	 */
	@SneakyThrows
	public static void initTrustManagers(@NonNull TrustManagerFactory factory, @NonNull KeyStoreHolder holder) {
		Preconditions.requireNonNull(factory);
		Preconditions.requireNonNull(holder);
		
		KeyStore store = holder.getStore();
		// Should be @NonNull
		assert(store != null);
		
		// SneakyThrows lets init's KeyStoreException pass undeclared. Assertions run only with
		// -ea, so otherwise a null store reaches init.
		factory.init(store);
	}

	/**
	 *   
	 * @param factory
	 * @param holder
	 * @throws KeyStoreException 
	 * @throws UnrecoverableKeyException 
	 * @throws NoSuchAlgorithmException 
	 */
	@SneakyThrows
	public static void  initKeyManagers(@NonNull KeyManagerFactory factory, @NonNull KeyStoreHolder holder) 
		{
			Preconditions.requireNonNull(factory);
			Preconditions.requireNonNull(holder);
		
			// exception cancels initialization
			KeyStore store = holder.getStore();
			
			// Should be @NonNull
			assert(store != null);
		
			// The store password doubles as key password, so every key entry must be protected by
			// it.
			factory.init(store, holder.getPassword());
	}

}
