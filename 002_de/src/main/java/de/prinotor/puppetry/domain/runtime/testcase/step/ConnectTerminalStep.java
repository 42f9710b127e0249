/*
 * Runtime step naming a client, a terminal and a boolean state flag, all copied once from its
 * definition in the constructor and exposed through getters.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.testcase.step.ConnectTerminalStepDefinition;

public class ConnectTerminalStep extends TestCaseStep {

	private final Client client;
	private final Terminal terminal;
	/**
	 * Primitive, so it is always true or false, with no unset value.
	 */
	private final boolean state;

	public ConnectTerminalStep(final ConnectTerminalStepDefinition definition, final int index) {
		super(definition, index);

		this.client = definition.getClient();
		this.terminal = definition.getTerminal();
		this.state = definition.isState();
	}

	public Client getClient() {
		return this.client;
	}

	public Terminal getTerminal() {
		return this.terminal;
	}

	public boolean isState() {
		return this.state;
	}
}
