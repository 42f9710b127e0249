package de.prinotor.commons.builder;

import java.util.function.Supplier;

/**
 * Overriding build without a throws clause removes the checked exceptions, which is what lets
 * asSupplier wrap it in a Supplier.
 */
public interface SupplierBuilder<T> extends Builder<T> {
    /**
     * @return
     * the instance; <b>MUST</b> <em>never</em> be <b><em>null</em></b>!
     */
    @Override
    public abstract T build();

    /**
     * Returns a supplying view of the current builder.
     *
     * @return
     * the new supplier that calls {@link #build()} on this builder
     * each time it is asked for an instance.
     */
    public default Supplier<T> asSupplier() {
        // Nothing is cached: every get() calls build() again.
        return () -> build();
    }
}
