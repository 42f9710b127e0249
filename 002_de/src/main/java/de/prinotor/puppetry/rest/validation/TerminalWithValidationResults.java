/*
 * Builds a terminal view that carries a validation result, from either a terminal configuration or
 * a runtime terminal. Both constructors copy the same configuration fields, such as the addresses,
 * name, slot count and flags. The runtime constructor also sets the connection state from the
 * runtime configuration. The overridden accessors read and write the result kept in this class's
 * own field.
 */
package de.prinotor.puppetry.rest.validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.prinotor.puppetry.domain.validation.ValidationResult;

public class TerminalWithValidationResults extends Terminal {
	// The JSON provider honours the @XmlTransient of the base getter; the field carries the result.
	@JsonProperty
	ValidationResult validationResult;
	/**
	 * Stays null when built from a plain terminal configuration; only the runtime constructor sets
	 * it.
	 */
	private Boolean connected;

	public TerminalWithValidationResults(Terminal terminal, ValidationResult validationResult) {
		this.validationResult = validationResult;

		id = terminal.getId();
		setCtId(terminal.getCtId());
		setIpv4Address(terminal.getIpv4Address());
		setIpv6Address(terminal.getIpv6Address());
		setLocal(terminal.isLocal());
		setMacAddress(terminal.getMacAddress());
		setName(terminal.getName());
		setNumberOfSlots(terminal.getNumberOfSlots());
		setPhysical(terminal.isPhysical());
		setSmcKT(terminal.getSmcKT());
		setProtected(terminal.isProtected());
	}

	public TerminalWithValidationResults(RuntimeTerminal runtimeTerminal, ValidationResult validationResult) {
		this.validationResult = validationResult;
		
		// Configuration fields come from the terminal's stored configuration, while the connection
		// state set at the end comes from its separate runtime configuration.
		Terminal terminal = runtimeTerminal.getTerminalConfig();

		id = terminal.getId();
		setCtId(terminal.getCtId());
		setIpv4Address(terminal.getIpv4Address());
		setIpv6Address(terminal.getIpv6Address());
		setLocal(terminal.isLocal());
		setMacAddress(terminal.getMacAddress());
		setName(terminal.getName());
		setNumberOfSlots(terminal.getNumberOfSlots());
		setPhysical(terminal.isPhysical());
		setSmcKT(terminal.getSmcKT());
		setProtected(terminal.isProtected());
		setConnected(runtimeTerminal.getRuntimeConfig().isConnected());
	}
	
	@Override
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	@Override
	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}

	/**
	 * @return the connected
	 */
	public Boolean getConnected() {
		return connected;
	}

	/**
	 * @param connected the connected to set
	 */
	public void setConnected(Boolean connected) {
		this.connected = connected;
	}
}
