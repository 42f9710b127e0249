package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This marker annotation is used to mark fields.
 * 
 * Therefore, it is the counterpart of {@linkplain MethodMarker}.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.FIELD } )
public @interface FieldMarker {

}
