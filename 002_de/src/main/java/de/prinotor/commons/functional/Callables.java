/*
 * asCallable returns its argument unchanged, which lets a lambda or method reference take the
 * Callable type at the call site.
 */
package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.concurrent.Callable;

@AutoProcessor
public enum Callables {
    ;

    public static <T> Callable<T> asCallable(Callable<T> callable) {
        return callable;
    }
}
