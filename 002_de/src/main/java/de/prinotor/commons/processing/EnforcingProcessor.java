package de.prinotor.commons.processing;

import static javax.tools.Diagnostic.Kind.ERROR;
import static javax.tools.Diagnostic.Kind.NOTE;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementVisitor;
import javax.lang.model.element.TypeElement;

/**
 * Base implementation of a custom Java annotation processor, which checks
 * arbitrary conditions on all elements annotated with the annotation
 * {@code annotationType()} returns.
 */
public abstract class EnforcingProcessor<
        P extends EnforcementContext>
        extends AbstractProcessor {

    private static final String STARTING_MESSAGE =
            "Starting the annotation processor [%1$s].";

    private static final String PROCESSING_MESSAGE =
            "Processing annotation [%2$s] of element [%1$s].";

    private static final String ENFORCED_MESSAGE =
            "The enforcement of annotation [%2$s] of element [%1$s] returned [%3$s]!";

    private static final String FINISHING_MESSAGE =
            "Finishing the annotation processor [%1$s].";

    /**
     * Placeholders: 1 is the element, 2 the annotation type, 3 the message of the thrown
     * exception.
     */
    private static final String FAILURE_MESSAGE =
            "Failed to enforce the intention of annotation [%2$s] of element [%1$s]; cause is: [%3$s]";

    /**
     * @return the annotation whose annotated elements are checked by this
     *         processor
     */
    protected abstract Class<? extends Annotation> annotationType();

    @Override
    public final Set<String> getSupportedAnnotationTypes() {
        // Exactly one annotation is claimed, named by the subclass's annotationType().
        return Collections.singleton(annotationType().getName());
    }

    /**
     * Builds the checks on the elements which are annotated with
     * {@code annotationType()}.
     *
     * @return the visitor to be applied to elements, which are annotated
     *         with the returned annotation class
     */
    protected abstract ElementVisitor<? extends Boolean, ? super P> visitor();

    /**
     * @return the context information used for enforcing the intended usage
     */
    protected abstract P createContext(RoundEnvironment environment);

    /**
     * Every annotated element must be accepted by the visitor. The first rejected or failing
     * element is reported as an ERROR and ends processing with its exception.
     */
    @Override
    public boolean process(
            final Set<? extends TypeElement> annotations,
            final RoundEnvironment environment) {
        final Messager messager = processingEnv.getMessager();
        messager.printMessage(
                NOTE,
                String.format(STARTING_MESSAGE, getClass().getName()));
        // A new visitor and a new context are created for each element, so no state is shared
        // between elements.
        for (final Element element : environment.getElementsAnnotatedWith(annotationType())) {
            try {
                messager.printMessage(NOTE, String.format(
                        PROCESSING_MESSAGE,
                        element,
                        annotationType()), element);
                final Boolean isDecorated = element.accept(
                        visitor(),
                        createContext(environment));
                final String outcome = String.format(
                        ENFORCED_MESSAGE,
                        element,
                        annotationType(),
                        isDecorated);
                // A false result is turned into an exception so that the catch block below reports
                // it the same way as other failures.
                if (isDecorated) {
                    messager.printMessage(NOTE, outcome, element);
                } else {
                    // if not decorated
                    throw new RuntimeException(outcome);
                }
            } catch (
                final RuntimeException thrown) {
                // print out the cause and rethrow the thrown exception
                messager.printMessage(
                        ERROR,
                        String.format(
                                FAILURE_MESSAGE,
                                element,
                                annotationType(),
                                thrown.getMessage()),
                        element);
                // Rethrowing stops the loop, so elements after the failing one are not checked in
                // this round.
                throw thrown;
            }
        }
        messager.printMessage(
                NOTE,
                String.format(FINISHING_MESSAGE, getClass().getName()));
        // Returning true claims the annotation, so other processors are not asked to process it.
        return true;
    }

}
