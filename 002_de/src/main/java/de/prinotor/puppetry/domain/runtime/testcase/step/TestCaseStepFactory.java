/*
 * Maps each configuration step definition to its runtime TestCaseStep subclass, handing over the
 * definition and its index unchanged; TestCase calls it once per step while building its list.
 * Dispatch is a chain of instanceof checks. A definition type without a branch is rejected with an
 * IllegalArgumentException that names its class.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.commons.validation.ArgumentChecks.Preconditions;
import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.domain.config.testcase.step.AuthenticationMechanismStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.CombineStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.ConnectTerminalStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.EjectCardStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.FireEventStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.InfoStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.InsertCardStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.OnStatusStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.OnlineStatusStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.RaiseServiceHookStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.SdsStatusStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.SuppressEventsStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.UploadDataStepDefinition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Responsible for creating {@link TestCaseStep} entities.</p>
 * <p>This factory is the controlling factor, if a concrete type of {@link TestCaseStepDefinition} is supported.</p>
 *
 */
public class TestCaseStepFactory {

	private static final Logger LOG = LoggerFactory.getLogger(TestCaseStepFactory.class);

	/**
	 * <p>Factory method for creating {@link TestCaseStep} entities.</p>
	 *
	 * @param definition the {@link TestCaseStepDefinition} to create the entity from
	 * @param index the index of the step
	 * @return the newly created {@link TestCaseStep} object
	 */
	public static TestCaseStep createTestCaseStep(final TestCaseStepDefinition definition, final int index) {
		// A null definition goes to Preconditions.checkNotNull before any dispatch; otherwise null
		// would fall through every instanceof test into the else branch, where getClass would
		// throw a NullPointerException instead.
		Preconditions.checkNotNull(definition, "TestCaseStepDefinition must not be null!");

		TestCaseStep step;
		// The first matching branch wins, so if one definition class ever extends another, the
		// subclass check has to come before its parent's, or the parent's step type would be
		// built.
		if (definition instanceof CombineStepDefinition) {
			// CombineStep receives the whole combine definition; its nested step definitions stay
			// definitions and do not pass through this factory.
			step = new CombineStep((CombineStepDefinition) definition, index);
		} else if (definition instanceof AuthenticationMechanismStepDefinition) {
			step = new AuthenticationMechanismStep((AuthenticationMechanismStepDefinition) definition, index);
		} else if (definition instanceof ConnectTerminalStepDefinition) {
			step = new ConnectTerminalStep((ConnectTerminalStepDefinition) definition, index);
		} else if (definition instanceof EjectCardStepDefinition) {
			step = new EjectCardStep((EjectCardStepDefinition) definition, index);
		} else if (definition instanceof FireEventStepDefinition) {
			step = new FireEventStep((FireEventStepDefinition) definition, index);
		} else if (definition instanceof InfoStepDefinition) {
			step = new InfoStep((InfoStepDefinition) definition, index);
		} else if (definition instanceof InsertCardStepDefinition) {
			step = new InsertCardStep((InsertCardStepDefinition) definition, index);
		} else if (definition instanceof OnlineStatusStepDefinition) {
			step = new OnlineStatusStep((OnlineStatusStepDefinition) definition, index);
		} else if (definition instanceof OnStatusStepDefinition) {
			step = new OnStatusStep((OnStatusStepDefinition) definition, index);
		} else if (definition instanceof SuppressEventsStepDefinition) {
			step = new SuppressEventsStep((SuppressEventsStepDefinition) definition, index);
		} else if (definition instanceof RaiseServiceHookStepDefinition) {
			step = new RaiseServiceHookStep((RaiseServiceHookStepDefinition) definition, index);
		} else if (definition instanceof SdsStatusStepDefinition) {
			step = new SdsStatusStep((SdsStatusStepDefinition) definition, index);
		} else if (definition instanceof UploadDataStepDefinition) {
			step = new UploadDataStep((UploadDataStepDefinition) definition, index);
		} else {
			// Any definition type without a branch above ends here; supporting a new step type
			// means adding a branch, a step class and an element entry in TestCase.getSteps.
			throw new IllegalArgumentException(Formatter.format("TestCaseStepDefinition of type '{}' is not supported.", definition.getClass().getName()));
		}

		return step;
	}
}
