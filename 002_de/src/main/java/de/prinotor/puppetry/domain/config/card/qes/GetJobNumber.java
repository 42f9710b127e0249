/*
 * Answers for a get-job-number request: no answer or the syntax error E4000, with getDescription
 * appending the error code only for E4000.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

public enum GetJobNumber {

	NO_ANSWER("Keine Antwort"),

	E4000(ConError.E4000_SYNTAX);

	private final String value;
	private final ConError conError;

	GetJobNumber(String value) {
		this.value = value;
		this.conError = null;
	}

	/**
	 * Takes the label from the ConError, so the label always matches that error's own text.
	 */
	GetJobNumber(ConError conError) {
		this.value = conError.getErrorText();
		this.conError = conError;
	}
	
	public String getValue() {
		return value;
	}

	public ConError getConError() {
		return conError;
	}

	public String getDescription() {
		return value + (this.conError != null ? " (Fehlercode " + this.conError.getCode() + ")" : "");
	}
}
