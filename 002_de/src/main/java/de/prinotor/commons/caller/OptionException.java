/*
 * Checked exception under ObjectiveException; its four constructors forward message and cause
 * unchanged and it declares no state of its own.
 */
package de.prinotor.commons.caller;

public class OptionException extends ObjectiveException {

	private static final long serialVersionUID = 5942646904820791695L;

	public OptionException() {
		super();
	}

	public OptionException(final String message) {
		super(message);
	}

	public OptionException(final Throwable cause) {
		super(cause);
	}

	public OptionException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
