/*
 * Runtime-retained method marker: StandardDispatcher treats only public methods carrying it as
 * candidates to invoke for an objective.
 */
package de.prinotor.commons.caller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Invocable {
}
