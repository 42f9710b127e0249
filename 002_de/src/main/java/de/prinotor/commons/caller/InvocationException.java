/*
 * Checked exception under ObjectiveException; its four constructors forward an optional message
 * and cause to the superclass without adding any state.
 */
package de.prinotor.commons.caller;

public class InvocationException extends ObjectiveException {

	private static final long serialVersionUID = 8187925452554849257L;

	public InvocationException() {
		super();
	}

	public InvocationException(final String message) {
		super(message);
	}

	public InvocationException(final Throwable cause) {
		super(cause);
	}

	public InvocationException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
