package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.processing.NonNull;

import java.security.AlgorithmConstraints;
import java.security.AlgorithmParameters;
import java.security.CryptoPrimitive;
import java.security.Key;
import java.security.spec.InvalidParameterSpecException;
import java.util.Set;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Restrict certain MODP group(s). <br>
 * A {@link DhGroupConstraints} instance only {@link #permits(Set, String, AlgorithmParameters)} DH parameters specified by
 * {@link #blueprint} (i.e. the very {@link DHParameterSpec} used to construct {@code this}). Furthermore, {@link #permits(Set, Key)}
 * is overridden and only those {@link Key}s specifiy the same MODP group parameters are allowed!
 *
 */
public class DhGroupConstraints implements AlgorithmConstraints {

	/**
	 * Logged at trace level only, because a non-DH parameter under key agreement is an expected
	 * case and is then permitted.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DhGroupConstraints.class);

	/**
	 * The only group accepted for DH key agreement; parameters and public keys must match its p, g
	 * and l exactly.
	 */
	private final DHParameterSpec blueprint;

	/**
	 * Create a new {@link DhGroupConstraints} instance. <br>
	 * The given {@code blueprint} is used to check whether DH {@link AlgorithmParameters} or {@link Key}s to use the same MODP group (i.e.
	 * the same prime number modulus {@code p}, the base generator {@code g} and the private value length {@code l}) or not.
	 * 
	 * @param blueprint
	 *            An instance of {@link DHParameterSpec}, must not be {@code null}
	 */
	public DhGroupConstraints(@NonNull DHParameterSpec blueprint) {
		assert (blueprint != null) : "The given [blueprint] must not be [null]!";
		this.blueprint = blueprint;
	}

	/**
	 * The {@link DHParameterSpec} used to create {@code this} {@link DhGroupConstraints} object is to determine whether we use this MODP
	 * group here or not.
	 * 
	 * @param primitives
	 *            The Set of CryptoPrimitives that are going to be used
	 * @param algorithm
	 *            The algorithm name
	 * 
	 * @see AlgorithmConstraints#permits(Set, String, AlgorithmParameters)
	 */
	@Override
	public boolean permits(Set<CryptoPrimitive> primitives, String algorithm, AlgorithmParameters parameters) {
		// Only key agreement with non-null parameters is checked; every other primitive set, and a
		// null parameter object, is permitted.
		if (primitives.contains(CryptoPrimitive.KEY_AGREEMENT) && parameters != null) {
			try {
				// If it is a Diffie-Hellman parameter, ensure it uses the
				// same MODP group as the blueprint.
				DHParameterSpec parameterSpec = parameters.getParameterSpec(DHParameterSpec.class);
				// A mismatch in any of p, g or l rejects the parameters.
				return sameGroup(blueprint, parameterSpec);
			} catch (InvalidParameterSpecException e) {
				// Not Diffie-Hellman parameters.
				logger.trace("Got non-DH parameter spec for [{}] request", CryptoPrimitive.KEY_AGREEMENT, e);
			}
		}
		// Reached for non-DH parameters too, so those are never rejected here.
		return true;
	}

	/**
	 * Check if the blueprint DH group ({@code this.blueprint}) is the same as the DH {@link Key}s MODP group, too!
	 * 
	 * @see AlgorithmConstraints#permits(Set, Key)
	 */
	@Override
	public boolean permits(Set<CryptoPrimitive> primitives, Key key) {
		// Only DH public keys are compared; private keys and non-DH keys pass unchecked.
		if (primitives.contains(CryptoPrimitive.KEY_AGREEMENT) && (key instanceof DHPublicKey)) {
			DHPublicKey dhKey = (DHPublicKey) key;
			return sameGroup(blueprint, dhKey.getParams());
		}
		return true;
	}

	/**
	 * The {@link DHParameterSpec} used to create {@code this} {@link DhGroupConstraints} object is to determine whether we use this MODP
	 * group here or not.
	 * 
	 * @param primitives
	 *            The Set of CryptoPrimitives that are going to be used
	 * @param algorithm
	 *            The algorithm name
	 * @param key
	 *            A {@link Key} of the {@link #blueprint}'s {@link DHParameterSpec}
	 * @param parameters
	 *            The AlgorithmParameters; may be {@code null}
	 * 
	 * @see AlgorithmConstraints#permits(Set, String, Key, AlgorithmParameters)
	 */
	@Override
	public boolean permits(Set<CryptoPrimitive> primitives, String algorithm, Key key, AlgorithmParameters parameters) {
		// The algorithm name and the parameters are ignored; the decision rests on the key alone.
		return permits(primitives, key);
	}

	/**
	 * Test whether {@code spec} uses the same MODP group parameters as {@code other}.
	 * 
	 * @return {@code true} iff both parameters use the same MODP group values
	 */
	private boolean sameGroup(DHParameterSpec spec, DHParameterSpec other) {
		// The lengths are compared exactly, so a spec with l of 0 does not match one that sets l,
		// even if p and g are equal.
		if (spec.getL() != other.getL()) {
			return false;
		} else if (!spec.getG().equals(other.getG())) {
			return false;
		} else if (!spec.getP().equals(other.getP())) {
			return false;
		}
		return true;
	}

}
