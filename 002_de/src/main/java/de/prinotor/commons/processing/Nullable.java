package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A value which can be null, and, therefore, has to be checked before being
 * dereferenced.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE_USE } )
public @interface Nullable {

}
