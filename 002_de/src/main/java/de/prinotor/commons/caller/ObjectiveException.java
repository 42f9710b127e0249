/*
 * Intermediate checked exception between DispatchException and ArgumentException,
 * InvocationException, NoInvocableMethodException and OptionException; its constructors only
 * forward message and cause.
 */
package de.prinotor.commons.caller;

public class ObjectiveException extends DispatchException {

	private static final long serialVersionUID = 841790393455732159L;

	public ObjectiveException() {
		super();
	}

	public ObjectiveException(final String message) {
		super(message);
	}

	public ObjectiveException(final Throwable cause) {
		super(cause);
	}

	public ObjectiveException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
