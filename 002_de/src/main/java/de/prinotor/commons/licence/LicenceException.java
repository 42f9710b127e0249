package de.prinotor.commons.licence;

/**
 * Checked exception, that indicates problems in the licence management.
 */
public class LicenceException extends Exception {

	private static final long serialVersionUID = -4823233939549258470L;

	/**
	 * Constructor with {@link String} parameter.
	 * 
	 * @param _message The message
	 */
	public LicenceException(final String _message) {
		super(_message);
	}

	/**
	 * Constructor with {@link String} and {@link Throwable} parameter.
	 * 
	 * @param _message The message
	 * @param _cause The root cause
	 */
	public LicenceException(final String _message, final Throwable _cause) {
		super(_message, _cause);
	}
}
