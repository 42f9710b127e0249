/*
 * Step of type SUPPRESS_EVENTS carrying whether events are to be suppressed, matching
 * TestCaseState.setSuppressEvents.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SuppressEventsStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "SUPPRESS_EVENTS";

	/**
	 * Primitive, so it defaults to false when not given.
	 */
	private boolean suppressEvents;

	/**
	 * "for JAXB"
	 */
	SuppressEventsStepDefinition() {
		super(TYPE);
	}

	public SuppressEventsStepDefinition(final String id) {
		super(id, TYPE);
	}

	public boolean isSuppressEvents() {
		return suppressEvents;
	}

	public void setSuppressEvents(boolean suppressEvents) {
		this.suppressEvents = suppressEvents;
	}

}
