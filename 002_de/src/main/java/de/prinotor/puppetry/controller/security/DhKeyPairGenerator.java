package de.prinotor.puppetry.controller.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

import de.prinotor.commons.crypt.dh.ModpGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is our own {@link KeyPairGeneratorSpi} implementation for Diffie-Hellman key pairs. <br>
 * It delegates all calls to a {@link KeyPairGenerator} of the SunJCE {@link Provider}. But it always initializes with
 * the {@link ModpGroup group 14} parameters!
 * 
 * @see DheModpProvider
 *
 */
public class DhKeyPairGenerator extends KeyPairGeneratorSpi {

	private static final Logger logger = LoggerFactory.getLogger(DhKeyPairGenerator.class);

	private static final String ALGORITHM_NAME = "DiffieHellman";

	/**
	 * Looked up once per class load; a missing SunJCE provider fails class initialisation, not
	 * each instantiation.
	 */
	private static final Provider sunJceProvider = Security.getProvider("SunJCE");
	static {
		if (sunJceProvider == null) {
			throw new ExceptionInInitializerError("System does not provide a security provider for 'DiffieHellmann' algorithm!");
		}
	}

	private final KeyPairGenerator generator;

	/**
	 * Create a new {@link DhKeyPairGenerator} instance and keep a SunJCE {@link KeyPairGenerator} for the Diffie-Hellman algorithm.
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if SunJCE offers no Diffie-Hellman key pair generator
	 */
	public DhKeyPairGenerator() throws NoSuchAlgorithmException {
		// Naming SunJCE explicitly keeps the lookup from resolving back to this class through
		// DheModpProvider's own "KeyPairGenerator.DiffieHellman" entry. JCA creates this class by
		// reflection from that entry, so the public no-arg constructor must stay.
		generator = KeyPairGenerator.getInstance(ALGORITHM_NAME, sunJceProvider);
	}

	/**
	 * Do NOT use the given {@code keysize}, but initialize the underlying {@link #generator} with the {@link ModpGroup#GROUP_14 group 14}
	 * 
	 * @param keysize
	 *            ignored
	 * @param random
	 *            The SecureRandom instance to use for key generation
	 * 
	 * @see de.prinotor.commons.crypt.dh.ModpGroup#GROUP_14
	 */
	@Override
	public void initialize(int keysize, SecureRandom random) {
		// A caller asking for any key size still gets group 14 keys.
		initWithGroup14(random);
	}

	/**
	 * Ignore the given {@code params} and initilize the underlying {@link #generator} with the {@link ModpGroup#GROUP_14 group 14}
	 * 
	 * @param params
	 *            ignored
	 * @param random
	 *            The SecureRandom instance to use for key generation
	 * 
	 * @see de.prinotor.commons.crypt.dh.ModpGroup#GROUP_14
	 */
	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
		// Parameters supplied by the caller, including those of a peer's group, are replaced by
		// group 14.
		initWithGroup14(random);
	}

	/**
	 * Initialize the {@link #generator} with {@link ModpGroup#GROUP_14}'s {@link DHParameterSpec parameters}
	 * 
	 * @param random
	 *            The SecureRandom instance to use for key generation
	 */
	private void initWithGroup14(SecureRandom random) {
		try {
			DHParameterSpec spec = ModpGroup.GROUP_14.getParameterSpec();
			generator.initialize(spec, random);
		} catch (InvalidAlgorithmParameterException iape) {
			logger.error("Should never happen, because we use fixe values", iape);
		}
	}

	@Override
	public KeyPair generateKeyPair() {
		// If neither initialize method ran, SunJCE falls back to its own default parameters rather
		// than group 14.
		return generator.generateKeyPair();
	}
}
