/*
 * Runtime-retained parameter marker: StandardDispatcher accepts a parameter carrying it only when
 * its type is String[], and fills a trailing one with the objective's operands.
 */
package de.prinotor.commons.caller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Arguments {
}
