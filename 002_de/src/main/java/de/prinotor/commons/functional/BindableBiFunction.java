/*
 * Adds argument binding to a BiFunction by delegating to BiFunctions, and thenAll, which pipes the
 * result through Functions.firstSuccess so the first follow-up function that does not throw
 * supplies the value.
 */
package de.prinotor.commons.functional;

import java.util.function.BiFunction;
import java.util.function.Function;

@FunctionalInterface
public interface BindableBiFunction<T,U,R> extends BiFunction<T,U,R> {
    default Function<U,R> bindFirst(T t) {return BiFunctions.bindFirst(this, t);}

    default Function<T,R> bindSecond(U u) {return BiFunctions.bindSecond(this, u);}

    @SuppressWarnings("unchecked")
    default <V> BiFunction<T,U,V> thenAll(Function<? super R,? extends V>... functions) {
        return andThen(Functions.firstSuccess(functions));
    }
}
