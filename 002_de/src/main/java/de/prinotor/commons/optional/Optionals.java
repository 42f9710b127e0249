/*
 * tryGet turns a null result or a thrown RuntimeException into an empty Optional, reporting the
 * exception to onFail; collect runs a collector over zero or one element.
 */
package de.prinotor.commons.optional;

import de.prinotor.commons.functional.Consumers;
import de.prinotor.commons.processing.AutoProcessor;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collector;

@AutoProcessor
public enum Optionals {
	;

	public static <T> Optional<T> tryGet(Supplier<? extends T> source) {
		return tryGet(source, Consumers.noOp);
	}

	public static <T> Optional<T> tryGet(Supplier<? extends T> source, Consumer<? super RuntimeException> onFail) {
		try {
			return Optional.ofNullable(source.get());
		} catch (RuntimeException ex) {
			// Errors are not caught and still propagate.
			onFail.accept(ex);
		}
		return Optional.empty();
	}

	public static <R, A, T> R collect(Optional<T> optional, Collector<? super T, A, R> collector) {
		A init = collector.supplier().get();
		// When empty, the finisher gets the fresh container, e.g. an empty list for toList().
		optional.ifPresent(x -> collector.accumulator().accept(init, x));
		return collector.finisher().apply(init);
	}
}
