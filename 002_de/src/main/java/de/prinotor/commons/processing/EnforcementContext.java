/*
 * Bundles what EnforcementVisitor receives while checking one annotated element: the annotation
 * type being enforced and the processing and round environments of the current round. of builds an
 * instance fixed to these three values.
 */
package de.prinotor.commons.processing;

import java.lang.annotation.Annotation;

import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;

/**
 * Context passed to the visitor which checks an element annotated with
 * {@code annotationType()}.
 * 
 */
public interface EnforcementContext {

    /* Instance methods */

    public Class<? extends Annotation> annotationType();

    public ProcessingEnvironment processingEnvironment();

    public RoundEnvironment roundEnvironment();

    /* Static methods */

    public static EnforcementContext of(
            final Class<? extends Annotation> annotationType,
            final ProcessingEnvironment processingEnvironment,
            final RoundEnvironment environment) {
        // The anonymous class captures the three parameters, so each call returns a separate
        // context that returns exactly the values passed in, null included.
        return new EnforcementContext() {

            @Override
            public Class<? extends Annotation> annotationType() {
                return annotationType;
            }

            @Override
            public ProcessingEnvironment processingEnvironment() {
                return processingEnvironment;
            }

            @Override
            public RoundEnvironment roundEnvironment() {
                return environment;
            }
        };
    }
}
