package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Contains several {@linkplain GenerateInterface GenerateInterfaces}.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE } )
public @interface GenerateInterfaces {

    /* Annotation parameters */

    /**
     * @return the contained {@link GenerateInterface} annotations
     */
    GenerateInterface[] generateInterfaces();

}
