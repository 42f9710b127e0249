/*
 * Defines one test case that is read from and written to XML as a testCase root element. It holds
 * an id, a name, two descriptions, an optional flag, the state to start from, and an ordered list
 * of steps. The step list is polymorphic: each XML element name maps to one TestCaseStepDefinition
 * subclass, so the order in the file becomes the order in the list. Steps are added through
 * addStep and read only as an unmodifiable view. getInitialState creates an empty state on first
 * access when none was set.
 */
package de.prinotor.puppetry.domain.config.testcase;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="testCase")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestCaseDefinition {

	/**
	 * Required id attribute; the private constructor for unmarshalling leaves it unset until JAXB
	 * fills it.
	 */
	@XmlAttribute(name = "id", required = true)
	private String id;

	/**
	 * Marked required in the generated schema; unmarshalling without schema validation does not
	 * reject a missing name.
	 */
	@XmlElement(required = true)
	private String name;

	/**
	 * Optional element that stays null when absent.
	 */
	private String shortDescription;

	@XmlElement(required = true)
	private String description;

	/**
	 * Defaults to false; isOptional unboxes it with no null check.
	 */
	private Boolean optional = false;

	/**
	 * May stay null after unmarshalling; getInitialState replaces null with an empty
	 * TestCaseState.
	 */
	private TestCaseState initialState;

	/**
	 * Wrapped in a steps element. The name of each child element picks the step class, so an
	 * insertCard child becomes an InsertCardStepDefinition, and element names not listed here do
	 * not become steps.
	 */
	@XmlElementWrapper(name="steps")
	@XmlElements({
		// A new step type needs its own entry here, with a class that is a TestCaseStepDefinition.
		@XmlElement(name="combine", type=CombineStepDefinition.class),
		@XmlElement(name="info", type=InfoStepDefinition.class),
		@XmlElement(name="connectTerminal", type=ConnectTerminalStepDefinition.class),
		@XmlElement(name="insertCard", type=InsertCardStepDefinition.class),
		@XmlElement(name="ejectCard", type=EjectCardStepDefinition.class),
		@XmlElement(name="fireEvent", type=FireEventStepDefinition.class),
		@XmlElement(name="raiseServiceHook", type=RaiseServiceHookStepDefinition.class),
		@XmlElement(name="updateOnStatus", type=OnStatusStepDefinition.class),
		@XmlElement(name="updateOnlineStatus", type=OnlineStatusStepDefinition.class),
		@XmlElement(name="suppressEvents", type=SuppressEventsStepDefinition.class),
		@XmlElement(name="updateSdsStatus", type=SdsStatusStepDefinition.class),
		@XmlElement(name="updateAuthenticationMechanism", type=AuthenticationMechanismStepDefinition.class),
		@XmlElement(name="uploadData", type=UploadDataStepDefinition.class)
	})
	private final List<TestCaseStepDefinition> steps = new ArrayList<>();

	/**
	 * Default constructor for serialization
	 */
	@SuppressWarnings("unused")
	private TestCaseDefinition() {
	}

	/**
	 * Constructor that sets the ID attribute
	 * 
	 * @param id
	 *            The ID of the {@link TestCaseDefinition}
	 */
	public TestCaseDefinition(final String id) {
		// Name, descriptions and initial state stay unset until their setters run.
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the shortDescription
	 */
	public String getShortDescription() {
		return this.shortDescription;
	}

	/**
	 * @param shortDescription
	 *            the shortDescription to set
	 */
	public void setShortDescription(final String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	public boolean isOptional() {
		return this.optional;
	}

	public void setOptional(final boolean isOptional) {
		this.optional = isOptional;
	}

	/**
	 * @return the initialState
	 */
	public TestCaseState getInitialState() {
		// Creates and keeps an empty state on first access, so the result is never null and
		// changes made to it persist in this definition.
		if (this.initialState == null) {
			this.initialState = new TestCaseState();
		}
		return this.initialState;
	}

	/**
	 * @param initalState
	 *            the initialState to set
	 */
	public void setInitialState(final TestCaseState initalState) {
		// Passing null makes the next getInitialState create a fresh empty state.
		this.initialState = initalState;
	}

	/**
	 * Adds a {@link TestCaseStepDefinition} to this test case definition
	 * 
	 * @param definition
	 */
	public void addStep(final TestCaseStepDefinition definition) {
		// Appends at the end; the list keeps insertion order and accepts duplicates and null.
		this.steps.add(definition);
	}

	/**
	 * @return the steps
	 */
	public List<TestCaseStepDefinition> getSteps() {
		// Read-only view over the live list: later addStep calls show through it, and changing it
		// throws UnsupportedOperationException.
		return Collections.unmodifiableList(this.steps);
	}

}
