/*
 * Checked exception directly under DispatchException, outside the ObjectiveException branch; its
 * four constructors only forward message and cause.
 */
package de.prinotor.commons.caller;

public class ValidationException extends DispatchException {

	private static final long serialVersionUID = 8377811713212015499L;

	public ValidationException() {
		super();
	}

	public ValidationException(final String message) {
		super(message);
	}

	public ValidationException(final Throwable cause) {
		super(cause);
	}

	public ValidationException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
