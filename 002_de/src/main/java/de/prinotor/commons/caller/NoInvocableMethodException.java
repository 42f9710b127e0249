/*
 * Checked exception under ObjectiveException with no fields of its own; each of its four
 * constructors hands message and cause straight to the superclass.
 */
package de.prinotor.commons.caller;

public class NoInvocableMethodException extends ObjectiveException {

	private static final long serialVersionUID = -3958909329541785163L;
	
	public NoInvocableMethodException() {
		super();
	}
	
	public NoInvocableMethodException(final String message) {
		super(message);
	}

	public NoInvocableMethodException(final Throwable cause) {
		super(cause);
	}

	public NoInvocableMethodException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
