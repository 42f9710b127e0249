package de.prinotor.commons.caller.exception;

import de.prinotor.commons.caller.DispatchRuntimeException;

/**
 * Unchecked: the class of the chosen method failed to initialize.
 */
public class CliInitializationException extends DispatchRuntimeException {

	private static final long serialVersionUID = 1L;

	public CliInitializationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
