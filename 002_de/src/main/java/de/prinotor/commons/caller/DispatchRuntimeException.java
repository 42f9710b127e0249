/*
 * Unchecked exception that extends RuntimeException instead of DispatchException, so it can be
 * thrown without being declared; its constructors only forward message and cause.
 */
package de.prinotor.commons.caller;

public class DispatchRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = -3000149040868828206L;

	public DispatchRuntimeException() {
		super();
	}
	
	public DispatchRuntimeException(final String message) {
		super(message);
	}

	public DispatchRuntimeException(final Throwable cause) {
		super(cause);
	}

	public DispatchRuntimeException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
