/*
 * Runtime-retained annotation for types holding one description string, readable by reflection
 * while the program runs.
 */
package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a type.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE } )
public @interface Described {

    // Defaults to the empty string, so it may be written bare.
    public String value() default "";

}
