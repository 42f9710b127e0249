/*
 * Holds one shared Consumer that ignores its argument and fits wherever a do-nothing consumer of
 * any type is needed.
 */
package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.function.Consumer;

@AutoProcessor
public enum Consumers {
    ;

    public static final Consumer<Object> noOp = t -> {};
}
