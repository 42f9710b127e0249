package de.prinotor.dranovia.errors;

import de.prinotor.dranovia.spec.SpecDocument;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the specification document, and optionally the section, a type or constant implements.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Spec {
    SpecDocument document();
    String section() default "";
}
