/*
 * Turns a Function and a fixed argument into a Supplier via Functions.supply; the function runs
 * again on every get.
 */
package de.prinotor.commons.functional;

import java.util.function.Function;
import java.util.function.Supplier;

@FunctionalInterface
public interface BindableFunction<T,R> extends Function<T,R> {
    default Supplier<R> toSupplier(T t) {return Functions.supply(this, t);}
}
