/*
 * Checked exception that SmimeEncryptor raises when encryption or decryption fails; it wraps the
 * underlying cause.
 */
package de.prinotor.dranovia.smime;

public class SmimeException extends Exception {
	private static final long serialVersionUID = -4716087025124987639L;

	public SmimeException(String message) {
		super(message);
	}

	public SmimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
