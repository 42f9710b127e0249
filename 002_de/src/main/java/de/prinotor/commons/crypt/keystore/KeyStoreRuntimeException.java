/*
 * Unchecked exception that carries key store load failures out of the fluent builder, either
 * wrapping the checked cause or, when no source was set, holding only a message.
 */
package de.prinotor.commons.crypt.keystore;

public class KeyStoreRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -8188668935041426876L;

	public KeyStoreRuntimeException() {
	}

	/**
	 * @param message
	 */
	public KeyStoreRuntimeException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public KeyStoreRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public KeyStoreRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
