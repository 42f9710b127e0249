/*
 * Adapts a function whose body may throw checked exceptions to Function: apply wraps failures in
 * RuntimeException, tryApply and toOptional turn failure into an empty Optional, and then,
 * thenChecked and thenAll compose follow-up functions onto apply. The static factories of,
 * ofChecked, wrap and chain build instances from existing functions, and chain tries several in
 * order through Functions.firstSuccess.
 */
package de.prinotor.commons.functional;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

@FunctionalInterface
public interface CheckedFunction<T,R> extends Function<T,R> {
    R checkedApply(T t) throws Exception;

    @Override
    default R apply(T t) {
        // Wraps every exception in a new RuntimeException, including the checked exception of
        // checkedApply.
        try {return checkedApply(t);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    /**
     * An empty result means either a thrown exception or a null value, and callers cannot tell the
     * two apart.
     */
    default Optional<R> tryApply(T t) {
        try {return Optional.ofNullable(checkedApply(t));}
        catch (Exception ignored) {}
        return Optional.empty();
    }

    default <V> CheckedFunction<T,V> then(Function<? super R,? extends V> function) {
        Objects.requireNonNull(function);
        return t -> function.apply(apply(t));
    }

    default <V> CheckedFunction<T,V> thenChecked(
            CheckedFunction<? super R,? extends V> checkedFunction) {
        Objects.requireNonNull(checkedFunction);
        // checkedFunction runs through its own apply, so its failures arrive as a RuntimeException
        // wrapping the cause.
        return t -> checkedFunction.apply(apply(t));
    }

    @SuppressWarnings("unchecked")
    default <V> CheckedFunction<T,V> thenAll(
            Function<? super R,? extends V>... functions) {
        Objects.requireNonNull(functions);
        return then(Functions.firstSuccess(functions));
    }

    static <T,R> CheckedFunction<T,R> of(Function<? super T,? extends R> function) {
        Objects.requireNonNull(function);
        return t -> function.apply(t);
    }

    static <T,R> CheckedFunction<T,R> ofChecked(
            CheckedFunction<? super T,? extends R> checkedFunction) {
        Objects.requireNonNull(checkedFunction);
        return t -> checkedFunction.apply(t);
    }

    static <T,R> CheckedFunction<T,R> wrap(Function<? super T,? extends R> function) {
        Objects.requireNonNull(function);
        return t -> function.apply(t);
    }

    @SafeVarargs
    static <T,R> CheckedFunction<T,R> chain(
            Function<? super T,? extends R>... functions) {
        Objects.requireNonNull(functions);
        // A new firstSuccess function is built on every call; with zero functions, every call
        // throws the collecting RuntimeException.
        return t -> Functions.firstSuccess(functions).apply(t);
    }

    /**
     * Catching RuntimeException covers every Exception, because apply has already wrapped the
     * checked ones.
     */
    default CheckedFunction<T,Optional<R>> toOptional() {
        return t -> {try {return Optional.ofNullable(apply(t));}
        catch (RuntimeException e) {return Optional.empty();}};
    }

    @Override
    default Function andThen(Function function) {return then(function);}
}
