/*
 * Supplier whose get calls getChecked and rethrows any Exception from it wrapped in a new
 * RuntimeException.
 */
package de.prinotor.commons.functional;

import java.util.function.Supplier;

public interface CheckedSupplier<T> extends Supplier<T> {
    T getChecked();

    @Override
    default T get() {
        try {return getChecked();}
        catch (Exception e) {throw new RuntimeException(e);}
    }
}
