/*
 * Runtime step that only adds a client, copied from its definition, to the common step fields of
 * TestCaseStep.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.testcase.step.InfoStepDefinition;

public class InfoStep extends TestCaseStep {

	private final Client client;

	public InfoStep(final InfoStepDefinition definition, final int index) {
		super(definition, index);

		this.client = definition.getClient();
	}

	public Client getClient() {
		return this.client;
	}
}
