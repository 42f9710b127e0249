/*
 * Single-argument counterpart of CheckedBiConsumer: accept rethrows any Exception from
 * acceptChecked wrapped in a new RuntimeException.
 */
package de.prinotor.commons.functional;

import java.util.function.Consumer;

public interface CheckedConsumer<T> extends Consumer<T> {
    void acceptChecked(T t);

    @Override
    default void accept(T t) {
        try {
            acceptChecked(t);
        } catch (Exception e) {throw new RuntimeException(e);}
    }
}
