/*
 * Root checked exception of this package's tree: ObjectiveException, ConversionException and
 * ValidationException extend it, so one catch of it covers each of them.
 */
package de.prinotor.commons.caller;

public class DispatchException extends Exception {

	private static final long serialVersionUID = 4324581373304038170L;
	
	public DispatchException() {
		super();
	}
	
	public DispatchException(final String message) {
		super(message);
	}

	public DispatchException(final Throwable cause) {
		super(cause);
	}

	public DispatchException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
