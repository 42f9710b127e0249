package de.prinotor.commons.caller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a parameter of an Invocable method to the option of the objective with this short or long
 * name. A blank short name and an empty long name match nothing.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Option {

	char shortName() default ' ';

	String longName() default "";

	String description() default "";
}
