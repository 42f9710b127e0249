package de.prinotor.commons.processing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.ElementVisitor;

/**
 * Marks types to be checked by {@link AutoProcessorImpl}, an
 * {@linkplain EnforcingProcessor} using an {@linkplain EnforcementVisitor}.
 * 
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.TYPE } )
public @interface AutoProcessor {

    /**
     * The annotation processor checking the types annotated with
     * {@link AutoProcessor}.
     */
    public static class AutoProcessorImpl
            extends
            EnforcingProcessor<EnforcementContext> {

        /* Instance methods */

        @Override
        protected Class<AutoProcessor> annotationType() {
            // EnforcingProcessor checks every type marked with this annotation, including
            // ClassReferences and GenerateInterfaceNames.
            return AutoProcessor.class;
        }

        /**
         * Returns a new visitor on each call. EnforcingProcessor calls visitor() once per element.
         */
        protected EnforcementVisitor newVisitor() {
            return new EnforcementVisitor();
        }

        @Override
        protected EnforcementContext createContext(final RoundEnvironment environment) {
            // Each element gets a new context built from AutoProcessor.class and the current
            // environments.
            return EnforcementContext.of(annotationType(), processingEnv, environment);
        }

        @Override
        protected ElementVisitor visitor() {
            return newVisitor();
        }
    }
}
