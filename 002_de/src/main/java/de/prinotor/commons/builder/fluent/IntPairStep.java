/*
 * Builds a T from two ints, with a shortcut that passes zero for both.
 */
package de.prinotor.commons.builder.fluent;

public interface IntPairStep<T> {

    T build(final int left, final int right);

    default T buildWithZeros() {
        return build(0, 0);
    }

}
