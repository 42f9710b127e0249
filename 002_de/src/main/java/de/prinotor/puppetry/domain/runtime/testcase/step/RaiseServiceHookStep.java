/*
 * Runtime step pairing a client with a ServiceHook; both references are copied from the definition
 * in the constructor and exposed unchanged through getters.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.config.testcase.step.RaiseServiceHookStepDefinition;

public class RaiseServiceHookStep extends TestCaseStep {

	private final Client client;
	private final ServiceHook serviceHook;

	public RaiseServiceHookStep(final RaiseServiceHookStepDefinition definition, final int index) {
		super(definition, index);

		this.client = definition.getClient();
		this.serviceHook = definition.getServiceHook();
	}

	public Client getClient() {
		return this.client;
	}

	public ServiceHook getServiceHook() {
		return this.serviceHook;
	}
}
