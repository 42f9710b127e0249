/*
 * Marks a method parameter, readable at runtime, as a named command-line argument with an optional
 * one-character shortcut, help text, value label and required flag.
 */
package de.prinotor.initium.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface Argument {
  String name();
  char shortcut() default ' ';
  String description() default "";
  String valueName() default "";
  boolean required() default false;
}
