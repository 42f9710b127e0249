/*
 * Runtime-retained annotation for types, fields and methods that records where in a document an
 * element's rules come from. Every attribute defaults to an empty string, so only the known parts
 * need to be given.
 */
package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the document (specification, RFC, guideline) an element implements.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE, ElementType.FIELD, ElementType.METHOD } )
public @interface Contract {

    /* Annotation parameters */

    String title() default "";

    String url() default "";

    String document() default "";

    String chapter() default "";

    String source() default "";

    String section() default "";

}
