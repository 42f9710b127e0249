/*
 * Checked exception that SmimeSigner raises when signing fails, when verification fails, or when a
 * signature is invalid.
 */
package de.prinotor.dranovia.smime;

public class SmimeSignatureException extends Exception {
	private static final long serialVersionUID = 7352346896977114676L;

	public SmimeSignatureException(String message) {
		super(message);
	}

	public SmimeSignatureException(String message, Throwable cause) {
		super(message, cause);
	}

}
