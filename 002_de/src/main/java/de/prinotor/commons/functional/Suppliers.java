/*
 * Identity helpers: asSupplier gives a lambda the Supplier type, and fromChecked returns a
 * CheckedSupplier as a plain Supplier whose get wraps failures.
 */
package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.function.Supplier;

@AutoProcessor
public enum Suppliers {
    ;

    public static <T> Supplier<T> asSupplier(Supplier<T> supplier) {
        return supplier;
    }

    public static <T> Supplier<T> fromChecked(CheckedSupplier<T> checked) {
        return checked;
    }
}
