/*
 * Checked exception with a message and an optional cause; callers must catch or declare it.
 */
package de.prinotor.puppetry;

public final class PuppetryException extends Exception {

	private static final long serialVersionUID = 1L;

	public PuppetryException(String msg) {
		super(msg);
	}

	public PuppetryException(String msg, Throwable thx) {
		super(msg, thx);
	}
}
