/*
 * Predicate whose test returns false instead of throwing when checkedTest fails. both, either and
 * inverse build on test, and and, or and negate are redirected to them, so combinations keep that
 * rule.
 */
package de.prinotor.commons.functional;

import java.util.Objects;
import java.util.function.Predicate;

public interface CheckedPredicate<T> extends Predicate<T> {
    boolean checkedTest(T t);

    @Override
    default boolean test(T t) {
        try {return checkedTest(t);}
        catch (Exception e) {return false;}
    }

    default CheckedPredicate<T> both(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return t -> test(t) && predicate.test(t);
    }

    /**
     * A failing checkedTest makes test false, so its inverse yields true.
     */
    default CheckedPredicate<T> inverse() {return t -> !test(t);}

    default CheckedPredicate<T> either(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return t -> test(t) || predicate.test(t);
    }

    @Override
    default Predicate or(Predicate predicate) {return either(predicate);}

    @Override
    default Predicate negate() {return inverse();}

    @Override
    default Predicate and(Predicate predicate) {return both(predicate);}
}
