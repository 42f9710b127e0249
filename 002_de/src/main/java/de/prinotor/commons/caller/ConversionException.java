/*
 * Checked exception directly under DispatchException, beside ObjectiveException; its four
 * constructors pass message and cause unchanged to the superclass.
 */
package de.prinotor.commons.caller;

public class ConversionException extends DispatchException {

	private static final long serialVersionUID = 4922490497909581608L;

	public ConversionException() {
		super();
	}

	public ConversionException(final String message) {
		super(message);
	}

	public ConversionException(final Throwable cause) {
		super(cause);
	}

	public ConversionException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
