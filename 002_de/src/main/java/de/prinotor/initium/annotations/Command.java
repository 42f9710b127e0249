/*
 * Marks a method, readable at runtime, as a named command with an optional one-character shortcut
 * and help text.
 */
package de.prinotor.initium.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
  String name();
  char shortcut() default ' ';
  String description() default "";
}
