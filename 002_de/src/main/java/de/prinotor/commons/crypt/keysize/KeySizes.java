/*
 * Reports the size in bits of an asymmetric key. The general overloads sort a key into private or
 * public and then into DH, DSA, EC or RSA, and the algorithm-specific overloads measure it: DH and
 * DSA use the bit length of prime p, EC the bit length of the curve order, and RSA that of the
 * modulus. A key of an unrecognized type gives -1.
 */
package de.prinotor.commons.crypt.keysize;

import de.prinotor.commons.processing.AutoProcessor;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.interfaces.DHKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

@AutoProcessor
public enum KeySizes {

	/**
	 * With no constants, the enum only holds static methods and cannot be instantiated.
	 */
	;

	private static final int UNKNOWN_SIZE = -1;

	/**
	 * A null key matches neither instanceof test and yields -1.
	 */
	public static final int sizeOf(Key key) {
		if (key instanceof PrivateKey) {
			return sizeOf((PrivateKey) key);
		} else if (key instanceof PublicKey) {
			return sizeOf((PublicKey) key);
		} else {
			return UNKNOWN_SIZE;
		}
	}

	public static final int sizeOf(PublicKey key) {
		
		if (key instanceof DHPublicKey) {
			// The cast selects the DH overload; without it the call would resolve to this same
			// PublicKey overload and recurse.
			return sizeOf((DHKey) key);
		} else if (key instanceof DSAPublicKey) {
			return sizeOf((DSAKey) key);
		} else if (key instanceof ECPublicKey) {
			return sizeOf((ECKey) key);
		} else if (key instanceof RSAPublicKey) {
			return sizeOf((RSAKey) key);
		} else {
			return UNKNOWN_SIZE;
		}
	}

	public static final int sizeOf(PrivateKey key) {
		if (key instanceof DHPrivateKey) {
			return sizeOf((DHKey) key);
		} else if (key instanceof DSAPrivateKey) {
			return sizeOf((DSAKey) key);
		} else if (key instanceof ECPrivateKey) {
			return sizeOf((ECKey) key);
		} else if (key instanceof RSAPrivateKey) {
			return sizeOf((RSAKey) key);
		} else {
			return UNKNOWN_SIZE;
		}
	}
	
	public static final int sizeOf(DHKey key) {
		return key.getParams().getP().bitLength();
	}
	
	public static final int sizeOf(DSAKey key) {
		return key.getParams().getP().bitLength();
	}
		
	public static final int sizeOf(ECKey key) {
		// For example, a key on the P-256 curve has a 256-bit order and reports 256.
		return key.getParams().getOrder().bitLength();  
	}
	
	public static final int sizeOf(RSAKey key) {
		return key.getModulus().bitLength();
	}
}
