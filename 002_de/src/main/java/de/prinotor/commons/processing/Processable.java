package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type as processable.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE } )
public @interface Processable {

}
