package de.prinotor.commons.caller.exception;

import de.prinotor.commons.caller.DispatchException;

/**
 * Checked failure of the command line dispatch, e.g. no invocable method for the objective.
 */
public class CliException extends DispatchException {

	private static final long serialVersionUID = 1L;

	public CliException(final String message) {
		super(message);
	}

	public CliException(final Throwable cause) {
		super(cause);
	}

	public CliException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
