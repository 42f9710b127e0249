/*
 * Binary operator whose apply rethrows any Exception from operateChecked wrapped in a new
 * RuntimeException, while tryCombine gives an empty Optional when operateChecked throws or returns
 * null.
 */
package de.prinotor.commons.functional;

import java.util.Optional;
import java.util.function.BinaryOperator;

public interface CheckedBinaryOperator<T> extends BinaryOperator<T> {
    T operateChecked(T t, T u);

    @Override
    default T apply(T t, T u) {
        try {return operateChecked(t,u);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    default Optional<T> tryCombine(T t, T u) {
        try {return Optional.ofNullable(operateChecked(t, u));}
        catch (Exception ignored) {}
        return Optional.empty();
    }
}
