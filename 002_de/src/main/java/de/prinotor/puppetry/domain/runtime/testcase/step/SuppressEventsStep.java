/*
 * Runtime step holding one flag copied from its definition; it appears in XML as the
 * suppressEvents element of a test case's step list.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.SuppressEventsStepDefinition;

public class SuppressEventsStep extends TestCaseStep {

	private final boolean suppressEvents;

	public SuppressEventsStep(final SuppressEventsStepDefinition definition, final int index) {
		super(definition, index);

		this.suppressEvents = definition.isSuppressEvents();
	}

	public boolean isSuppressEvents() {
		return this.suppressEvents;
	}
}
