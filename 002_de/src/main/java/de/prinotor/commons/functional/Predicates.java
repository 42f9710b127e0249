package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.Objects;
import java.util.function.Predicate;

@AutoProcessor
public enum Predicates {
    ;

    /**
     * Accepts any input, null included. The deprecated BLANK below throws NullPointerException on
     * a null string.
     */
    public static final Predicate<Object> ALWAYS_TRUE = t -> true;

    /**
     * Predicate that will return false for any input.
     */
    public static final Predicate<Object> ALWAYS_FALSE = t -> false;

    /**
     * A predicate that will return true if any input is not {@code null}
     */
    @Deprecated
    public static final Predicate<Object> NON_NULL = Objects::nonNull;
    /**
     * A predicate that will return true if any input is {@code null}
     */
    @Deprecated
    public static final Predicate<Object> IS_NULL = NON_NULL.negate();

    /**
     * A predicate on {@code String} that will return true if the input is empty or contains
     * only whitespaces
     */
    @Deprecated
    public static final Predicate<String> BLANK = (s -> s.trim().isEmpty());
}
