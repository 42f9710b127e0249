package de.prinotor.commons.caller.exception;

/**
 * An option value cannot be converted to the type of its parameter.
 */
public class CliParseException extends CliException {

	private static final long serialVersionUID = 1L;

	public CliParseException(final String message) {
		super(message);
	}

	public CliParseException(final Throwable cause) {
		super(cause);
	}
}
