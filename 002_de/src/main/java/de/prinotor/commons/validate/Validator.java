package de.prinotor.commons.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a validation method: a public static boolean method whose first parameter is the subject.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Validator {

    /**
     * The complaint when validation fails; %1$s is the subject, %2$s the next parameter.
     */
    String complain();
}
