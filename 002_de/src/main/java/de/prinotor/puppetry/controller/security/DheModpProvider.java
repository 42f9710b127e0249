package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.crypt.dh.ModpGroup;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Provider} for {@link DhKeyPairGenerator} instances.
 *
 */
public class DheModpProvider extends Provider {

	private static final Logger logger = LoggerFactory.getLogger(DheModpProvider.class);

	private static final long serialVersion = 1L;
	private static final String PROVIDER_NAME = "DHE-MODP-G14-Provider";
	private static final double PROVIDER_VERSION = 1.0D;
	private static final String PROVIDER_INFO = "Diffie-Hellmann modular exponentiation groups (MODP) based Security Provider";

	private static final String EPHEMERAL_KEY_SIZE_PROPERTY = "jdk.tls.ephemeralDHKeySize";
	private static final String EPHEMERAL_KEY_SIZE_ENFORCEMENT_PROPERTY = "jdk.tls.ephemeralDHKeySizeEnforcement";

	/**
	 * The value is a class name; JCA instantiates it on demand.
	 */
	private final PrivilegedAction<Void> registerAction = () -> {
		// Maps the standard DiffieHellman key pair generator name to DhKeyPairGenerator, so a
		// provider ordered ahead of SunJCE hands out group 14 keys.
		this.put("KeyPairGenerator.DiffieHellman", DhKeyPairGenerator.class.getName());
		return null;
	};

	/**
	 * Create a nre {@link DheModpProvider} and register your Diffie-Hellman algorithm specializations for {@link KeyPairGeneratorSpi
	 * KeyPairGenerators}.
	 */
	public DheModpProvider() {
		super(PROVIDER_NAME, PROVIDER_VERSION, PROVIDER_INFO);
		// Under a security manager, putting provider properties needs permission, hence the
		// privileged block.
		AccessController.doPrivileged(registerAction);
	}

	/**
	 * Add this {@link DheModpProvider} as {@link Security#addProvider(Provider) provider}.
	 * 
	 * @return the preference order the provider was added at
	 */
	public static int register() {
		// Security.addProvider returns -1 if a provider with this name is already installed.
		return Security.addProvider(new DheModpProvider());
	}

	/**
	 * Add this {@link DheModpProvider} as {@link Security#insertProviderAt(Provider, int) provider} at the given location.
	 * 
	 * @param position
	 *            the preference position to insert the provider at
	 * @return the preference order the provider was added at
	 */
	public static int registerAt(int position) {
		// Positions are 1-based; -1 is returned if a provider with this name is already installed.
		return Security.insertProviderAt(new DheModpProvider(), position);
	}

	/**
	 * Return an {@link de.prinotor.commons.crypt.dh.ModpGroup MODP group}, which fits one of Javas other ephemeral DH key size system
	 * properties.
	 * 
	 * @return A {@link ModpGroup} corresponding to {@code jdk.tls.ephemeralDHKeySize}
	 */
	public static ModpGroup ephemeralDhGroup() {
		// An unset property is treated as 2048 bits.
		String length = System.getProperty(EPHEMERAL_KEY_SIZE_PROPERTY, "2048");
		try {
			// NumberFormatException extends IllegalArgumentException, so a non-numeric value also
			// ends in the group 14 fallback.
			return ModpGroup.forBitLength(Integer.parseInt(length));
		} catch (IllegalArgumentException iae) {
			logger.warn("Could not determine DH Group", iae);
			return ModpGroup.GROUP_14;
		}
	}

	/**
	 * Check whether Java enforces given ephermal DH key size for TLS. <br>
	 * Evaluate the {@code jdk.tls.ephemeralDHKeySizeEnforcement} system property.
	 * 
	 * @return {@code true} iff Java enforces the {@code jdk.tls.ephemeralDHKeySize} DH key size
	 */
	public static boolean isKeySizeEnforced() {
		// An unset property means enforced; any value other than "true", ignoring case, yields
		// false.
		return Boolean.parseBoolean(System.getProperty(EPHEMERAL_KEY_SIZE_ENFORCEMENT_PROPERTY, "true"));
	}
}
