/*
 * Runtime step holding an event topic and its parameters, both copied from the definition; the
 * Params object is the one the definition returns, and no copy is made here.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.Params;
import de.prinotor.puppetry.domain.config.testcase.step.FireEventStepDefinition;

public class FireEventStep extends TestCaseStep {

	private final String topic;
	private final Params eventParams;

	public FireEventStep(final FireEventStepDefinition definition, final int index) {
		super(definition, index);

		this.topic = definition.getTopic();
		this.eventParams = definition.getEventParams();
	}

	public String getTopic() {
		return this.topic;
	}

	public Params getEventParams() {
		return this.eventParams;
	}
}
