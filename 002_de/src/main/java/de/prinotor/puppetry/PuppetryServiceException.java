/*
 * Checked exception with a message and an optional cause; callers must catch or declare it.
 */
package de.prinotor.puppetry;

public final class PuppetryServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PuppetryServiceException(String msg) {
		super(msg);
	}

	public PuppetryServiceException(String msg, Throwable thx) {
		super(msg, thx);
	}
}
