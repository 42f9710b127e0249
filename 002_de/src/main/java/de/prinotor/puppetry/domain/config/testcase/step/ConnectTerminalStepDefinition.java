/*
 * Describes a test step that sets a terminal's connection state for a client. It holds
 * configuration only and is read from and written to XML by JAXB, with client and terminal
 * converted by their adapters.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.helper.datasource.ClientDataSourceAdapter;
import de.prinotor.puppetry.domain.helper.datasource.TerminalDataSourceAdapter;
import de.prinotor.puppetry.domain.resolver.ClientAware;
import de.prinotor.puppetry.domain.resolver.TerminalAware;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Connects (state true) or disconnects (state false) a terminal of a client.
 */
@XmlRootElement
public class ConnectTerminalStepDefinition extends TestCaseStepDefinition implements ClientAware, TerminalAware {

	/**
	 * Passed to the base class as the step type; the base does not write it, so the class itself
	 * fixes it.
	 */
	public static final String TYPE = "CONNECT_TERMINAL";

	@XmlJavaTypeAdapter(ClientDataSourceAdapter.class)
	private Client client;

	@XmlJavaTypeAdapter(TerminalDataSourceAdapter.class)
	private Terminal terminal;

	/**
	 * Stays false when the document has no such element, so such a step disconnects.
	 */
	private boolean state;

	/**
	 * "for JAXB"
	 */
	ConnectTerminalStepDefinition() {
		// Leaves the id null; JAXB sets the fields from the document after construction.
		super(TYPE);
	}

	public ConnectTerminalStepDefinition(final String id) {
		super(id, TYPE);
	}

	@Override
	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	@Override
	public Terminal getTerminal() {
		return terminal;
	}

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
