/*
 * Combines and reshapes two-argument functions: firstSuccess tries several BiFunctions in order,
 * bindFirst and bindSecond fix one argument to give a one-argument Function, and curry and uncurry
 * convert between a BiFunction and a chain of one-argument Functions. BindableBiFunction and
 * Functions delegate to these methods.
 */
package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.function.BiFunction;
import java.util.function.Function;

@AutoProcessor
public enum BiFunctions {
    ;

    @SafeVarargs
    public static final <T,U,R> BiFunction<T,U,R> firstSuccess(
            BiFunction<? super T,? super U,? extends R>... functions) {
        return (t,u) -> {
            // A fresh exception per call collects each failure as suppressed; with an empty array
            // the loop is skipped and it is thrown with nothing suppressed.
            final RuntimeException e = new RuntimeException("Cannot execute any of the BiFunction instances; Each threw a RuntimeException! See #getSuppressed() for details.");
            for (BiFunction<? super T, ? super U, ? extends R> function : functions) {
                // The first call that does not throw wins, even with a null result, and later
                // functions are never called.
                try {return function.apply(t,u);}
                catch (RuntimeException e2) {e.addSuppressed(e2);}
            }
            throw e;
        };
    }

    public static final <T,U,R> Function<U,R> bindFirst(
            BiFunction<? super T, ? super U, ? extends R> function, T t) {
        return u -> function.apply(t,u);
    }

    public static final <T,U,R> Function<T,R> bindSecond(
            BiFunction<? super T, ? super U, ? extends R> function, U u) {
        return t -> function.apply(t,u);
    }

    public static final <A, B, C> Function<A, Function<B, C>> curry(BiFunction<? super A, ? super B, ? extends C> function) {
        return a -> b -> function.apply(a, b);
    }

    public static final <A,B,C> BiFunction<A,B,C> uncurry(Function<? super A,? extends Function<? super B,C>> function) {
        return (a, b) -> function.apply(a).apply(b);
    }
}
