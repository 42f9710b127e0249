/*
 * Checked exception under ObjectiveException; its four constructors only forward an optional
 * message and cause to the superclass and add no state.
 */
package de.prinotor.commons.caller;

public class ArgumentException extends ObjectiveException {

	private static final long serialVersionUID = -7962473559815190257L;

	public ArgumentException() {
		super();
	}

	public ArgumentException(final String message) {
		super(message);
	}

	public ArgumentException(final Throwable cause) {
		super(cause);
	}

	public ArgumentException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
