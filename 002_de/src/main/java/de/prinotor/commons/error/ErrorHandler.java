/*
 * Defines a single error callback. Both handleAll defaults pass each given error to handle, in
 * order.
 */
package de.prinotor.commons.error;

import java.util.Arrays;
import java.util.List;

public interface ErrorHandler {
	
	void handle(Throwable error);
	
	default void handleAll(final Throwable... errors) {
		handleAll(Arrays.asList(errors));
	}
	
	default void handleAll(final List<? extends Throwable> errors) {
		errors.forEach(this::handle);
	}

}
