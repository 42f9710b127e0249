/*
 * Two-argument function whose apply rethrows any Exception from checkedApply wrapped in a new
 * RuntimeException, while tryApply turns both a failure and a null result into an empty Optional.
 * mapResult and mapResults chain follow-up functions onto apply, and mapResults keeps the first
 * that does not throw. andThen is redirected to mapResult, so composition keeps the
 * CheckedBiFunction type.
 */
package de.prinotor.commons.functional;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface CheckedBiFunction<T,U,R> extends BiFunction<T,U,R> {
    R checkedApply(T t, U u);

    @Override
    default R apply(T t, U u) {
        try {return checkedApply(t,u);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    default Optional<R> tryApply(T t, U u) {
        try {return Optional.ofNullable(checkedApply(t, u));}
        catch (Exception ignored) {}
        return Optional.empty();
    }

    default <V> CheckedBiFunction<T,U,V> mapResult(Function<? super R,? extends V> function) {
        Objects.requireNonNull(function);
        return (t, u) -> function.apply(apply(t,u));
    }

    @SuppressWarnings("unchecked")
    default <V> CheckedBiFunction<T,U,V> mapResults(
            Function<? super R,? extends V>... functions) {
        Objects.requireNonNull(functions);
        return mapResult(Functions.firstSuccess(functions));
    }

    @Override
    default BiFunction andThen(Function function) {return mapResult(function);}
}
