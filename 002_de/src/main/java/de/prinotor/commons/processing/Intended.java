package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type as intended.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE } )
public @interface Intended {

}
