package de.prinotor.arrays;

import de.prinotor.commons.processing.NonNull;

import java.lang.reflect.Array;

/**
 * For creating new arrays.
 * 
 * This enumeration has no constants, thus it cannot be instantiated.
 * 
 */
public enum ArrayFactory {

    /**
     * Having no constants, this enum cannot be instantiated and only holds static methods.
     */
    ;

    /**
     * Returns the given {@code elements} as an array.
     *
     * @param <T>
     *            the type of the returned array
     * @param elements
     *            the elements to put into the returned array; can be empty
     * @return the array holding the given {@code elements}
     */
    @SafeVarargs
    public static final <T> @NonNull T @NonNull [] arrayOf(final @NonNull T @NonNull ... elements) {
        // Varargs packs separate arguments into a new array, but an array passed directly is
        // returned as is.
        return elements;
    }

    /**
     * @return an empty array of type {@code <T>}
     */
    public static final <T> @NonNull T @NonNull [] emptyArrayOf(
            final @NonNull Class<@NonNull T> type) {
        // Array.newInstance creates the array with the runtime component type given by type.
        return (@NonNull T @NonNull []) Array.newInstance(type, 0);
    }

}
