package de.prinotor.commons.processing;

import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;

/**
 * Context passed to the visitor which generates the interface declared by a
 * {@linkplain GenerateInterface} annotation.
 * 
 */
public interface ProcessingContext
        extends
        EnforcementContext {

    /* Instance methods */

    /**
     * Returns the package name given by the annotation.
     *
     * @return the package name of the interface to be created
     * @see GenerateInterface#packageName()
     */
    public String getPackageName();

    /**
     * Returns the simple name given by the annotation.
     *
     * @return the name of the interface to be created
     * @see GenerateInterface#simpleName()
     */
    public String getSimpleName();

    /* Static methods */

    /**
     * Creates a new context for the given annotation and environments.
     *
     * @param annotation
     *            the annotation declaring the interface to generate
     * @param processingEnvironment
     *            the processing environment
     * @param environment
     *            the round environment
     * @return the generated context
     * @see InterfaceGeneratingProcessor
     */
    public static ProcessingContext of(
            final GenerateInterface annotation,
            final ProcessingEnvironment processingEnvironment,
            final RoundEnvironment environment) {
        // Attributes are read from the annotation on every call. The names are not validated here,
        // unlike in GenerateInterfaceNames.
        return new ProcessingContext() {

            @Override
            public String getPackageName() {
                return annotation.packageName();
            }

            @Override
            public String getSimpleName() {
                return annotation.simpleName();
            }

            @Override
            public Class<? extends GenerateInterface> annotationType() {
                // Returns the annotation type, not the runtime (proxy) class of the instance.
                return (Class<? extends GenerateInterface>) annotation.annotationType();
            }

            @Override
            public ProcessingEnvironment processingEnvironment() {
                // The environments are kept exactly as they were passed in.
                return processingEnvironment;
            }

            @Override
            public RoundEnvironment roundEnvironment() {
                // A round environment describes only the round it was created for.
                return environment;
            }
        };
    }
}
