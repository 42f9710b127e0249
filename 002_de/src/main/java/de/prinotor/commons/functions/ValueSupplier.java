/*
 * Deprecated single-method interface whose get method returns a value of type T.
 */
package de.prinotor.commons.functions;

@Deprecated
public interface ValueSupplier<T> {
    
    T get();

}
