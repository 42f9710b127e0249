package de.prinotor.commons.caller.exception;

import de.prinotor.commons.caller.DispatchRuntimeException;

/**
 * Unchecked: the chosen method could not be invoked at all.
 */
public class CliInvocationException extends DispatchRuntimeException {

	private static final long serialVersionUID = 1L;

	public CliInvocationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
