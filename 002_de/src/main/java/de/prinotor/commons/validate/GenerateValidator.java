package de.prinotor.commons.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the validator to be generated from the {@linkplain Validator} methods of a type. A marker
 * only: no processor reads it.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GenerateValidator {

    String targetPackage();

    String targetClass();
}
