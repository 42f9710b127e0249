/*
 * Describes one client in a test case state: its id, the terminals it uses, the service hooks it
 * carries, and whether it is active, all marshalled by field through JAXB. Both lists are exposed
 * only as read-only views and grow only through the add methods.
 */
package de.prinotor.puppetry.domain.config.testcase;

import de.prinotor.puppetry.domain.config.hook.ServiceHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

@XmlAccessorType(XmlAccessType.FIELD)
public class ClientState {

	/**
	 * Required XML id attribute; the private constructor used for unmarshalling leaves it null
	 * until JAXB reads it.
	 */
	@XmlAttribute(name="id", required = true)
	private String clientId;

	/**
	 * Wrapped in an element named after the field, with one terminal child per state.
	 */
	@XmlElementWrapper
	@XmlElement(name="terminal")
	private final List<TerminalState> terminalStates = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name="serviceHook")
	private final List<ServiceHook> serviceHooks = new ArrayList<>();

	/**
	 * Defaults to true; isActive unboxes it with no null check.
	 */
	@XmlElement
	private Boolean active = true;

	@SuppressWarnings("unused")
	private ClientState() {
	}

	public ClientState(final String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(final String clientId) {
		this.clientId = clientId;
	}

	public void addTerminalState(final TerminalState state) {
		this.terminalStates.add(state);
	}

	public TerminalState getTerminalById(final String terminalId) {
		// Throws NoSuchElementException when no terminal matches, and a null terminalId throws
		// NullPointerException once any terminal is compared. With duplicate ids, findFirst still
		// returns the earliest in list order, even on a parallel stream.
		return this.terminalStates.parallelStream()
				.filter(state -> terminalId.equals(state.getTerminalId()))
				.findFirst()
				.get();
	}

	public List<TerminalState> getTerminalStates() {
		return Collections.unmodifiableList(this.terminalStates);
	}

	public void addServiceHook(final ServiceHook hook) {
		this.serviceHooks.add(hook);
	}

	public List<ServiceHook> getServiceHooks() {
		return Collections.unmodifiableList(this.serviceHooks);
	}

	public boolean isActive() {
		return this.active.booleanValue();
	}

	public void setActive(final boolean isActive) {
		this.active = isActive;
	}

}
