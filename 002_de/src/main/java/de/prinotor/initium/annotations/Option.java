/*
 * Declares a named option on a class, readable at runtime; it is repeatable, and unlike the other
 * annotations its description has no default and must always be given.
 */
package de.prinotor.initium.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(Options.class)
public @interface Option {
  String name();
  char shortcut() default ' ';
  String description();
  String valueName() default "";
}
