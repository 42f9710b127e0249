/*
 * Describes how a DH key pair generator was initialized, as handed to listeners: the key size and,
 * where given, the random source and the DH parameter spec. Factory methods build anonymous
 * implementations that override only the members their input supplies, so the rest keep the empty
 * defaults. A spec-based key size is the bit length of prime p. The generator and prime are
 * rendered as lists of unsigned decimal byte values.
 */
package de.prinotor.commons.crypt.provider;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Optional;

import javax.crypto.spec.DHParameterSpec;

public interface InitParams {

	int getKeySize();

	default Optional<? extends SecureRandom> getRandom() {
		return Optional.empty();
	}

	default Optional<? extends DHParameterSpec> getSpec() {
		return Optional.empty();
	}

	/**
	 * Empty when no spec was given, for example after an initialization by key size alone.
	 */
	default Optional<? extends String> getGenerator() {
		return getSpec().map(s -> InitParams.toByteListString(s.getG()));
	}

	default Optional<? extends String> getPrime() {
		return getSpec().map(s -> InitParams.toByteListString(s.getP()));
	}

	/**
	 * Convert a positive big Number to a non negative byte list string.
	 * 
	 * @param n
	 * @return
	 */
	static String toByteListString(BigInteger n) {
		// Example: for 255, toUnsignedBytes gives the single byte 0xFF, which prints as "{ 255 }".
		byte[] bb = InitParams.toUnsignedBytes(n);
		String s = "{ ";
		for (int i = 0; i < bb.length; i++) {
			if (i != 0) {
				// first item has no comma
				s += ", ";
			}
			// Masking with 0xff maps Java's signed bytes, -128 to 127, onto 0 to 255.
			s += (bb[i] & 0xff); // no ff will warp over 0x7F
		}
		return s + " }";
	}

	/**
	 * Converts a positive big number to unsigned byte array.
	 * 
	 * @param n a positive BigInteger
	 * @return unsigned byte array
	 */
	static byte[] toUnsignedBytes(BigInteger n) {
		// toByteArray uses two's complement with a sign bit, so a positive value whose top bit is
		// set gets an extra leading zero; for example, 255 gives {0x00, 0xFF}.
		var a = n.toByteArray();

		// might contain a leading zero byte
		if (a.length > 1 && a[0] == 0) {
			// The length check keeps zero as the single byte {0} rather than an empty array.
			int newSize = a.length - 1;
			byte[] newA = new byte[newSize];
			System.arraycopy(a, 1, newA, 0, newSize);
			a = newA;
		}
		return a;
	}

	static InitParams ofKeySize(final int keySize) {
		return new InitParams() {
			@Override
			public int getKeySize() {
				return keySize;
			}
		};
	}

	static InitParams ofKeySizeAndRandom(final int keySize, SecureRandom random) {
		return new InitParams() {
			@Override
			public int getKeySize() {
				return keySize;
			}

			@Override
			public Optional<SecureRandom> getRandom() {
				return Optional.of(random);
			}
		};
	}

	static InitParams ofSpec(AlgorithmParameterSpec parameterSpec) {
		if (parameterSpec instanceof DHParameterSpec) {
			var spec = (DHParameterSpec) parameterSpec;
			return ofDhSpec(spec);
		}
		// Only DH parameter specs are accepted; any other spec type ends here.
		throw new InvalidParameterException("Unsupported AlgorithmParameterSpec type: " + parameterSpec.getClass());
	}

	static InitParams ofSpecAndRandom(AlgorithmParameterSpec parameterSpec, SecureRandom random) {
		if (parameterSpec instanceof DHParameterSpec) {
			var spec = (DHParameterSpec) parameterSpec;
			return ofDhSpecAndRandom(spec, random);
		}
		throw new InvalidParameterException("Unsupported AlgorithmParameterSpec type: " + parameterSpec.getClass());
	}

	static InitParams ofDhSpec(final DHParameterSpec spec) {
		return new InitParams() {
			@Override
			public int getKeySize() {
				// For example, a spec with a 2048-bit prime reports 2048.
				return spec.getP().bitLength();
			}

			@Override
			public final Optional<? extends DHParameterSpec> getSpec() {
				return Optional.of(spec);
			}
		};
	}

	static InitParams ofDhSpecAndRandom(final DHParameterSpec spec, SecureRandom random) {
		return new InitParams() {
			@Override
			public int getKeySize() {
				return spec.getP().bitLength();
			}

			@Override
			public Optional<? extends SecureRandom> getRandom() {
				return Optional.of(random);
			}

			@Override
			public final Optional<? extends DHParameterSpec> getSpec() {
				return Optional.of(spec);
			}
		};
	}
	
}
