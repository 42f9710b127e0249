/*
 * Picks the handler for a test case step from the step's runtime type and builds it with the step
 * and the controller. Both arguments must be non-null before any type test runs. The instanceof
 * checks run in a fixed order and the first match wins; because instanceof also matches
 * subclasses, a step type that extended an earlier listed type would get that earlier handler, so
 * reordering can change dispatch. A step of any type not listed raises IllegalArgumentException,
 * so a new step subtype needs its own branch here before it can be executed or validated.
 */
package de.prinotor.puppetry.controller.testcase.handler;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.runtime.testcase.step.AuthenticationMechanismStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.CombineStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.ConnectTerminalStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.EjectCardStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.FireEventStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.InfoStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.InsertCardStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.OnStatusStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.OnlineStatusStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.RaiseServiceHookStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.SdsStatusStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.SuppressEventsStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStep;
import de.prinotor.puppetry.domain.runtime.testcase.step.UploadDataStep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates implementations of {@link StepHandler} for the different subtypes of
 * {@link TestCaseStep}.
 *
 */
public class StepHandlerFactory {

    private static final Logger logger = LoggerFactory.getLogger(StepHandlerFactory.class);

    /**
     * Create a test case step handler.
     *
     * @param step the test case step.
     * @param controller the puppetry controller.
     * @return the handler.
     */
    public static StepHandler create(TestCaseStep step, PuppetryController controller) {
        //precondition checks
        ArgumentChecks.Preconditions.checkNotNull(step, "TestCaseStep must not be null!");
        // A null step or controller fails here, so handlers built below always receive both
        // references.
        ArgumentChecks.Preconditions.checkNotNull(controller, "Controller must not be null!");

        // Logs the concrete runtime class, which is the same value the type tests below dispatch
        // on.
        logger.debug("Creating TestCaseStepHandler for TestCaseStep of type " + step.getClass().getName());
        // Each branch casts to the matched type so the handler constructor gets the specific step
        // subtype it expects.
        if (step instanceof CombineStep) {
            return new CombineStepExecutor((CombineStep) step, controller);
        }
        if (step instanceof ConnectTerminalStep) {
            return new ConnectTerminalStepExecutor((ConnectTerminalStep) step, controller);
        }
        if (step instanceof InsertCardStep) {
            return new InsertCardStepExecutor((InsertCardStep) step, controller);
        }
        if (step instanceof EjectCardStep) {
            return new EjectCardStepExecutor((EjectCardStep) step, controller);
        }
        if (step instanceof RaiseServiceHookStep) {
            return new RaiseServiceHookStepExecutor((RaiseServiceHookStep) step, controller);
        }
        if (step instanceof FireEventStep) {
            return new FireEventStepExecutor((FireEventStep) step, controller);
        }
        if (step instanceof InfoStep) {
            return new InfoStepExecutor((InfoStep) step, controller);
        }
        if (step instanceof AuthenticationMechanismStep) {
            return new AuthenticationMechanismStepExecutor((AuthenticationMechanismStep) step, controller);
        }
        if (step instanceof OnStatusStep) {
            return new OnStatusStepExecutor((OnStatusStep) step, controller);
        }
        if (step instanceof OnlineStatusStep) {
            return new OnlineStatusStepExecutor((OnlineStatusStep) step, controller);
        }
        if (step instanceof SuppressEventsStep) {
            return new SuppressEventsStepExecutor((SuppressEventsStep) step, controller);
        }
        if (step instanceof SdsStatusStep) {
            return new SdsStatusStepExecutor((SdsStatusStep) step, controller);
        }
        if (step instanceof UploadDataStep) {
            // This subtype maps to a class named Handler rather than Executor, but it is built and
            // returned the same way as the others.
            return new UploadDataStepHandler((UploadDataStep) step, controller);
        }
        // Reached only when none of the listed subtypes matched; the message names the unmatched
        // runtime class.
        throw new IllegalArgumentException("Unable to resolve TestCaseStepHandler for TestCaseStep of type " + step.getClass().getName());
    }
}
