/*
 * Runtime step that carries one on flag copied from its definition, written to XML under the
 * updateOnStatus element.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.OnStatusStepDefinition;

public class OnStatusStep extends TestCaseStep {

	private final boolean on;

	public OnStatusStep(final OnStatusStepDefinition definition, final int index) {
		super(definition, index);

		this.on = definition.isOn();
	}

	public boolean isOn() {
		return this.on;
	}
}
