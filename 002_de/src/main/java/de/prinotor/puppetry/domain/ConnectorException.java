/*
 * Checked exception that carries a ConError next to the usual message and cause, so that handlers
 * can inspect the error through getError.
 */
package de.prinotor.puppetry.domain;

import de.prinotor.puppetry.domain.config.connection.ConError;

/**
 * Wrapper for {@link ConError}.
 */
public class ConnectorException extends Exception {

	private static final long serialVersionUID = -132573748254071193L;
	
	private final ConError error;
	
	public ConnectorException(ConError error, String message, Throwable cause) {
		super(message, cause);
		this.error = error;
	}
	
	public ConnectorException(ConError error, Throwable cause) {
		// The message is copied from the cause, so cause must be non-null here.
		super(cause.getMessage(), cause);
		this.error = error;
	}
	
	public ConnectorException(ConError error) {
		// The message is taken from the error's text, so this constructor needs a non-null error.
		super(error.getErrorText());
		this.error = error;
	}
	
	public ConnectorException(ConError error, String message) {
		super(message);
		this.error = error;
	}
	
	public ConError getError() {
		return error;
	}

}
