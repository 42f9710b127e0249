package de.prinotor.commons.caller.exception;

/**
 * The calling class cannot be found on the stack or loaded.
 */
public class CallerResolutionException extends CliException {

	private static final long serialVersionUID = 1L;

	public CallerResolutionException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
