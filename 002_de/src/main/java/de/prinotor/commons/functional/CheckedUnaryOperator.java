/*
 * Unary operator whose apply rethrows any Exception from applyChecked wrapped in a new
 * RuntimeException, while tryApply returns an empty Optional if applyChecked throws or returns
 * null.
 */
package de.prinotor.commons.functional;

import java.util.Optional;
import java.util.function.UnaryOperator;

public interface CheckedUnaryOperator<T> extends UnaryOperator<T> {
    T applyChecked(T t);

    @Override
    default T apply(T t) {
        try {return applyChecked(t);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    default Optional<T> tryApply(T t) {
        try {return Optional.ofNullable(applyChecked(t));}
        catch (Exception ignored) {}
        return Optional.empty();
    }
}
