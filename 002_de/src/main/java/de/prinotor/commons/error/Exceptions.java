/*
 * sneakyThrow rethrows any exception through an unchecked cast, so callers need not declare it.
 */
package de.prinotor.commons.error;

import de.prinotor.commons.processing.AutoProcessor;

@AutoProcessor
public enum Exceptions {
	;

	@SuppressWarnings("unchecked")
	public static <T extends Exception> void sneakyThrow(Exception e) throws T {
		throw (T) e;
	}
}
