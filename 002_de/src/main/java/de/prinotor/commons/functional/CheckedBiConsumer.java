/*
 * Two-argument consumer whose accept rethrows any Exception from acceptChecked, unchecked ones
 * included, wrapped in a new RuntimeException.
 */
package de.prinotor.commons.functional;

import java.util.function.BiConsumer;

public interface CheckedBiConsumer<T,U> extends BiConsumer<T,U> {
    void acceptChecked(T t, U u);

    @Override
    default void accept(T t, U u) {
        try {
            acceptChecked(t,u);
        } catch (Exception e) {throw new RuntimeException(e);}
    }
}
