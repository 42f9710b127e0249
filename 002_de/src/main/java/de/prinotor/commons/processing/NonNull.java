package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines an (explicitly) not-<code>null</code> value.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE_USE } )
public @interface NonNull {

}
