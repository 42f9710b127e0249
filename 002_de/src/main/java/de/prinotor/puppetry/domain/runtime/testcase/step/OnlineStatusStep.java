/*
 * Runtime step holding a single online flag copied from its definition, written to XML under the
 * updateOnlineStatus element.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.OnlineStatusStepDefinition;

public class OnlineStatusStep extends TestCaseStep {

	private final boolean online;

	public OnlineStatusStep(final OnlineStatusStepDefinition definition, final int index) {
		super(definition, index);

		this.online = definition.isOnline();
	}

	public boolean isOnline() {
		return this.online;
	}
}
