/*
 * Runtime counterpart of a test case definition: the constructor copies the definition's
 * descriptive fields and initial state, then turns each step definition into a concrete
 * TestCaseStep through TestCaseStepFactory, passing its position in the list. Execution state sits
 * alongside. Callers advance a current step index with nextStep and read it through
 * getCurrentStep. Start and completion timestamps are set by start and complete, and the backup
 * state can be replaced. The annotations steer JAXB marshalling: they leave the definition out and
 * name each step element after its concrete class.
 */
package de.prinotor.puppetry.domain.runtime.testcase;

import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCaseState;
import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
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
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStepFactory;
import de.prinotor.puppetry.domain.runtime.testcase.step.UploadDataStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlTransient;

public class TestCase {

	/**
	 * Kept so callers can reach the source definition, but excluded from the XML form; the copied
	 * fields below carry what is written out.
	 */
	@XmlTransient
	private final TestCaseDefinition definition;

	private final String id;

	private final String name;

	private final String shortDescription;

	private final String description;

	private final TestCaseState initialState;

	/**
	 * Unlike initialState, which is fixed at construction, this stays null until setBackupState is
	 * called and can be replaced any number of times.
	 */
	private TestCaseState backupState;

	private Date start;

	private Date completion;

	private final List<TestCaseStep> steps;

	private int currentStepIndex;

	public TestCase(final TestCaseDefinition definition) {
		this.definition = definition;
		this.id = definition.getId();
		this.name = definition.getName();
		this.shortDescription = definition.getShortDescription();
		this.description = definition.getDescription();
		this.initialState = definition.getInitialState();
		this.steps = new ArrayList<>();

		// Steps are created in definition order and each receives its position i, so the step at
		// list index 2 reports index 2 and step number 3; an unsupported definition type makes the
		// factory throw and aborts construction.
		final List<TestCaseStepDefinition> steps = definition.getSteps();
		for (int i = 0; i < steps.size(); i++) {
			final TestCaseStep step = TestCaseStepFactory.createTestCaseStep(steps.get(i), i);
			this.steps.add(step);
		}

		this.currentStepIndex = 0;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

	public String getDescription() {
		return this.description;
	}

	public TestCaseState getInitialState() {
		return this.initialState;
	}

	@XmlTransient
	public TestCaseDefinition getDefinition() {
		return this.definition;
	}

	public Date getStart() {
		return this.start;
	}

	public void start() {
		this.start = new Date();
	}

	protected void setStart(final Date date) {
		this.start = date;
	}

	public Date getCompletion() {
		return this.completion;
	}

	public void complete() {
		this.completion = new Date();
	}

	protected void setCompletion(final Date date) {
		this.completion = date;
	}

	/**
	 * Each concrete step class gets its own element name here, chosen by runtime type;
	 * TestCaseStepFactory creates the same set of classes, so a step type added there needs an
	 * entry here too.
	 */
	@XmlElementWrapper(name = "steps")
	@XmlElements({
		@XmlElement(name = "combine", type = CombineStep.class),
		@XmlElement(name = "info", type = InfoStep.class),
		@XmlElement(name = "connectTerminal", type = ConnectTerminalStep.class),
		@XmlElement(name = "insertCard", type = InsertCardStep.class),
		@XmlElement(name = "ejectCard", type = EjectCardStep.class),
		@XmlElement(name = "fireEvent", type = FireEventStep.class),
		@XmlElement(name = "raiseServiceHook", type = RaiseServiceHookStep.class),
		@XmlElement(name = "updateOnStatus", type = OnStatusStep.class),
		@XmlElement(name = "updateOnlineStatus", type = OnlineStatusStep.class),
		@XmlElement(name = "suppressEvents", type = SuppressEventsStep.class),
		@XmlElement(name = "updateSdsStatus", type = SdsStatusStep.class),
		@XmlElement(name = "updateAuthenticationMechanism", type = AuthenticationMechanismStep.class),
		@XmlElement(name = "uploadData", type = UploadDataStep.class)
	})
	public List<TestCaseStep> getSteps() {
		// Read-only view over the internal list: callers cannot add or remove steps, though the
		// step objects themselves remain mutable.
		return Collections.unmodifiableList(this.steps);
	}

	public int getCurrentStepIndex() {
		return this.currentStepIndex;
	}

	/**
	 * Pre-increments and returns the new index without a bounds check, so it can move past the
	 * last step; with three steps, the third call returns 3.
	 */
	public int nextStep() {
		return ++this.currentStepIndex;
	}

	/**
	 * Returns null rather than throwing when the index lies outside the list, which is how a
	 * caller sees that the last step has been passed; a test case with no steps also yields null.
	 */
	public TestCaseStep getCurrentStep() {
		TestCaseStep step = null;
		final int currentStepIndex = this.currentStepIndex;
		if ((0 <= currentStepIndex) && (currentStepIndex < this.steps.size())) {
			step = this.steps.get(currentStepIndex);
		}
		return step;
	}

	/**
	 * Sets the index directly with no range check; getCurrentStep treats any out-of-range value as
	 * having no current step.
	 */
	protected void setCurrentStepIndex(final int index) {
		this.currentStepIndex = index;
	}

	public TestCaseState getBackupState() {
		return this.backupState;
	}

	public void setBackupState(final TestCaseState backupState) {
		this.backupState = backupState;
	}

}
