package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Utility functions using or creating {@link Function} instances.
 */
@AutoProcessor
public enum Functions {
    /**
     * The enum has no constants, so it cannot be instantiated and only holds static helpers.
     */
    ;

    /**
     * Creates a new {@link Function} which applies all specified functions on its input until one
     * returns without throwing an unchecked exception.
     * If all specified functions throw an exception, a {@code RuntimeException} is thrown.
     * @param functions the functions to combine
     * @param <T> input type
     * @param <R> return type
     * @return Function which returns a result if any of the functions does not throw an
     *      unchecked exception.
     */
    @SafeVarargs
    public static final <T,R> Function<T,R> firstSuccess(
            Function<? super T,? extends R>... functions) {
        return t -> {
            // Created per call, so suppressed exceptions never accumulate across calls.
            RuntimeException e = new RuntimeException("Cannot execute any of the Function instances; Each threw a RuntimeException! See #getSuppressed() for details.");
            for (Function<? super T, ? extends R> function : functions) {
                // A null result counts as success and stops the search.
                try {return function.apply(t);}
                catch (RuntimeException e2) {e.addSuppressed(e2);}
            }
            // With an empty array this is always thrown, with nothing suppressed.
            throw e;
        };
    }

    public static final <T, R> Supplier<R> supply(
            Function<? super T, ? extends R> function, T t) {
        // The function runs again on every get. The argument is fixed when the supplier is
        // created, and the result is not cached.
        return () -> function.apply(t);
    }

    /**
     * Curries a {@link BiFunction BiFunction&lt;A,B,C&gt;} into a {@code Function&lt;A,Function&lt;B,C&gt;&gt;}.
     * That is: A two-parameter function is turned into a chain of two one-parameter
     * functions.
     * @param function the function to curry
     * @param <A> first parameter type
     * @param <B> second parameter type
     * @param <C> return type
     * @return curried function
     */
    public static final <A, B, C> Function<A, Function<B, C>> curry(
            BiFunction<? super A, ? super B, ? extends C> function) {
        // Behaves exactly like BiFunctions.curry.
        return BiFunctions.curry(function);
    }

    /**
     * Turns a function chain with two parameters into one {@link BiFunction}.
     * That is: A chain of two one-parameter functions is turned into a two-parameter
     * function. This is the reverse function to {@link #curry(BiFunction)}.
     * @param function two functions chained together
     * @param <A> first parameter type
     * @param <B> second parameter type
     * @param <C> return type
     * @return uncurried function
     */
    public static final <A,B,C> BiFunction<A,B,C> uncurry(
            Function<? super A,? extends Function<? super B,C>> function) {
        // Behaves exactly like BiFunctions.uncurry.
        return BiFunctions.uncurry(function);
    }

    /**
     * Applies the specified function. If the function returns an empty {@link Optional}, then
     * the specified default value is returned instead.
     * @param function function that returns an optional result
     * @param defaultValue default value in case that the function's result is empty
     * @param <T> input type of the function
     * @param <R> return type of the function
     * @return the function's non-empty result or the specified default value
     */
    public static final <T,R> Function<T,R> orElseValue(
            Function<? super T,? extends Optional<R>> function, R defaultValue) {
        // The default value is evaluated once, when this function is created, and is shared by
        // every call. A null Optional from the function throws NullPointerException.
        return t -> function.apply(t).orElse(defaultValue);
    }

    /**
     * Applies the specified function. If the function returns an empty {@link Optional}, then
     * the specified default value supplied by the specified {@link Supplier} is returned instead.
     * @param function function that returns an optional result
     * @param defaultValueSupplier supplies a default value in case of an empty result
     * @param <T> input type of the function
     * @param <R> return type of the function
     * @return the function's non-empty result or the specified default value
     * @see #orElseValue(Function, Object)
     */
    public static final <T,R> Function<T,R> orElseGet(
            Function<? super T,? extends Optional<R>> function,
            Supplier<? extends R> defaultValueSupplier) {
        // The supplier is only called when the result is empty, so it runs again for each empty
        // result.
        return t -> function.apply(t).orElseGet(defaultValueSupplier);
    }

    /**
     * Applies the specified {@link Function} to the input. In case of an empty result, it returns
     * the specified default value.
     * @param function function that provides an optional result
     * @param <T> input type of the function
     * @param <R> result type of the function and the second input
     * @return function(input) if its not empty or the second input otherwise
     */
    public static final <T,R> BiFunction<T,R,R> withDefault(
            Function<? super T,? extends Optional<R>> function) {
        // When the result is empty, the second argument is returned as is, even if it is null.
        return (t, r) -> function.apply(t).orElse(r);
    }

    /**
     * Applies the specified {@link Function} to the input. In case of an empty result, it returns
     * the specified default value supplied by the second input, a {@link Supplier}.
     * @param function function that provides an optional result
     * @param <T> input type of the function
     * @param <R> result type of the function and of the second input's supplied value
     * @return function(input) if its not empty or the value supplied by the second input otherwise
     * @see #withDefault(Function)
     */
    public static final <T,R> BiFunction<T,Supplier<R>,R> withDefaultSupplier(
            Function<? super T,? extends Optional<R>> function) {
        // The supplier is only touched when the result is empty. A null supplier then throws
        // NullPointerException.
        return (t, supplier) -> function.apply(t).orElseGet(supplier);
    }
}
