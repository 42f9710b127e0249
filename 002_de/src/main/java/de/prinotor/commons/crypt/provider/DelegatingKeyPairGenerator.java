/*
 * Stands in for the Diffie-Hellman key pair generator so that its initialization can be observed
 * and optionally overridden. InspectionProvider registers this class, the JCA instantiates it, and
 * each instance forwards to a DH generator taken directly from SunJCE. Each initialize variant
 * first hands its arguments to the registered listeners as InitParams, then initializes the
 * delegate with either the caller's arguments or, when a default spec is set, that spec. Listeners
 * and the default spec are static and shared by all instances.
 */
package de.prinotor.commons.crypt.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.crypto.spec.DHParameterSpec;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Just a delegating {@linkplain KeyPairGeneratorSpi} that notifies any attached listeners about the
 * initialization (and/or parameters) of a DH (Diffie-Hellman) key. The delegating instance is typically obtained
 * through the registered {@linkplain InspectionProvider}.
 * 
 *
 */
public final class DelegatingKeyPairGenerator extends KeyPairGeneratorSpi {
	
	private static final Logger LOG = LoggerFactory.getLogger(DelegatingKeyPairGenerator.class);
	
    /**
     * Shared by all instances; when present it replaces whatever parameters callers pass.
     */
    private static Optional<DHParameterSpec> currentSpec = Optional.empty();
	
	private final static String ALGORITHM = "DiffieHellman";
	private final static Provider sunJceProvider;
	
	static {
		// Without a SunJCE provider this throws ExceptionInInitializerError, so the class cannot
		// be loaded at all.
		sunJceProvider = Security.getProvider("SunJCE"); 
		if (sunJceProvider == null) {
			throw new ExceptionInInitializerError("System does not provide a 'SunJCE' security provider!");
		}
	}

	private final KeyPairGenerator delegate;
	/**
	 * CopyOnWriteArrayList lets listeners be added or removed while a notification is iterating
	 * over them.
	 */
	private static final List<Consumer<? super InitParams>> listeners;

	static {
		listeners = new CopyOnWriteArrayList<>();
	}

	public DelegatingKeyPairGenerator() throws NoSuchAlgorithmException {
		// Naming SunJCE explicitly keeps this lookup from resolving back to this class through the
		// inspection provider.
		this.delegate = KeyPairGenerator.getInstance(ALGORITHM, sunJceProvider);
	}

	public static final void addListener(Consumer<? super InitParams> consumer) {
		listeners.add(consumer);
	}

	public static final boolean removeListener(Consumer<? super InitParams> consumer) {
		return listeners.remove(consumer);
	}
	
	/**
     * Sets the DH (Diffie-Hellman) parameter spec that overrides the parameters of all following initializations;
     * null clears it.
     * 
     * @param spec
     */
    public static final void setDefaultSpec(DHParameterSpec spec) {
    	currentSpec = Optional.ofNullable(spec);
    }
    
    public static final void clearDefaultSpec() {
    	currentSpec = Optional.empty();
    }

	private static final void notifyListeners(InitParams initParams) {
		for (var consumer : listeners) {
			try {
				consumer.accept(initParams);
			} catch (RuntimeException ex) {
				// A failing listener is logged and skipped, so it cannot stop the initialization
				// or the listeners after it.
				LOG.trace("Ignorable, listener failed by exception: ", ex);
			}
		}
	}

	public final void initialize(int keysize) {
		notifyListeners(InitParams.ofKeySize(keysize));
		// The configured spec wins over keysize; for example, with a spec holding a 2048-bit
		// prime, initialize(1024) still yields 2048-bit keys.
		if (currentSpec.isPresent()) {
			try {
				// explicit usage of configured spec
				delegate.initialize(currentSpec.get());
			} catch (InvalidAlgorithmParameterException ex) {
				// The overridden signature declares no checked exception, so the failure is
				// rethrown as the unchecked InvalidParameterException with the original as its
				// cause.
				InvalidParameterException ipe = new InvalidParameterException(ex.getMessage());
				ipe.initCause(ex);
				throw ipe;
			}
		} else {
			delegate.initialize(keysize);
		}
	}

	@Override
	public final void initialize(int keysize, SecureRandom random) {
		notifyListeners(InitParams.ofKeySizeAndRandom(keysize, random));
		// When the configured spec applies, the caller's random is dropped and the delegate uses
		// its own source of randomness.
		if (currentSpec.isPresent()) {
			try {
				// explicit usage of configured spec
				delegate.initialize(currentSpec.get());
			} catch (InvalidAlgorithmParameterException ex) {
				InvalidParameterException ipe = new InvalidParameterException(ex.getMessage());
				ipe.initCause(ex);
				throw ipe;
			}
		} else {
			delegate.initialize(keysize, random);
		}
		
	}

	/**
	 * 
	 * 
	 * @param params the parameters used to generate the keys.
	 * @throws InvalidAlgorithmParameterException
	 */
	@Override
	@SneakyThrows
	public final void initialize(AlgorithmParameterSpec params, SecureRandom random) {
		// Building InitParams rejects any spec other than DHParameterSpec with
		// InvalidParameterException before the delegate sees it, even when no listener is
		// registered.
		notifyListeners(InitParams.ofSpecAndRandom(params, random));
		if (currentSpec.isPresent()) {
			try {
				// explicit usage of configured spec
				delegate.initialize(currentSpec.get());
			} catch (InvalidAlgorithmParameterException ex) {
				InvalidParameterException ipe = new InvalidParameterException(ex.getMessage());
				ipe.initCause(ex);
				throw ipe;
			}
		} else {
			delegate.initialize(params, random);
		}
	}

	@Override
	public final KeyPair generateKeyPair() {
		return delegate.generateKeyPair();
	}

	/**
	 * @param spec
	 */
	@SneakyThrows
	public final void initializeWithSpec(AlgorithmParameterSpec spec) {
		// Works like the spec-and-random variant, but without a caller-provided random.
		notifyListeners(InitParams.ofSpec(spec));
		if (currentSpec.isPresent()) {
			try {
				// explicit usage of configured spec
				delegate.initialize(currentSpec.get());
			} catch (InvalidAlgorithmParameterException ex) {
				InvalidParameterException ipe = new InvalidParameterException(ex.getMessage());
				ipe.initCause(ex);
				throw ipe;
			}
		} else {
			delegate.initialize(spec);
		}
	}
}
