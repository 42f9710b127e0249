/*
 * Holds the per-user runtime state of one client, keyed by idRef: an active flag, terminal
 * settings and service hooks, all marshalled by JAXB field access. Terminal entries are created on
 * demand by getOrAddTerminalById and pruned against the current terminal list by
 * removeUnkonwnTerminals. Service hooks are looked up by their id.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Representation of the client. But only user-specific configuration that is
 * stored in the runtime data.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RuntimeClientConfig {

	/**
	 * ID of the client this runtime entry belongs to; it is matched against Client.getId by
	 * RuntimeData.
	 */
	private String idRef;

	private boolean active = true;

	/**
	 * Marshalled as a wrapper element holding one "terminal" element per entry.
	 */
	@XmlElementWrapper
	@XmlElement(name = "terminal")
	private List<RuntimeTerminalConfig> terminals = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "serviceHook")
	private List<ServiceHook> serviceHooks = new ArrayList<>();

	public String getIdRef() {
		return idRef;
	}

	public void setIdRef(String idRef) {
		this.idRef = idRef;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the terminals
	 */
	public List<RuntimeTerminalConfig> getTerminals() {
		return terminals;
	}

	public void setTerminals(List<RuntimeTerminalConfig> terminals) {
		this.terminals = terminals;
	}

	/**
	 * Returns the first entry whose idRef equals terminalId. If there is none, it appends a new
	 * one (connected, no cards), so a later call with the same ID gets that same object.
	 */
	public RuntimeTerminalConfig getOrAddTerminalById(String terminalId) {
		Optional<RuntimeTerminalConfig> terminalOptional = this.terminals.stream()
				.filter(terminal -> terminal.getIdRef().equals(terminalId))
				.findFirst();
		if (terminalOptional.isPresent()) {
			return terminalOptional.get();
		}

		RuntimeTerminalConfig config = new RuntimeTerminalConfig();
		config.setIdRef(terminalId);
		this.terminals.add(config);
		return config;
	}

	/**
	 * Keeps only entries whose idRef equals the id of some given Terminal. For example, entries A
	 * and B checked against terminals [A] leave only A, and an empty list removes every entry.
	 */
	public void removeUnkonwnTerminals(List<Terminal> terminals) {
		this.terminals.removeIf(config -> {
			return terminals.stream()
					.filter(t -> t.getId().equals(config.getIdRef()))
					.count() == 0;
		});
	}

	public void removeTerminal(String id) {
		// The id is dereferenced, so it must not be null. Entries whose idRef is null are kept.
		terminals.removeIf(config -> id.equals(config.getIdRef()));
	}

	public List<ServiceHook> getServiceHooks() {
		return serviceHooks;
	}

	public void addServiceHook(ServiceHook serviceHook) {
		this.serviceHooks.add(serviceHook);
	}

	public void removeServiceHook(ServiceHook serviceHook) {
		this.serviceHooks.remove(serviceHook);
	}

	public void clearServiceHooks() {
		this.serviceHooks.clear();
	}

	/**
	 * Returns the service hook with the given ID.
	 *
	 * @param id
	 *            The identifier to look for.
	 * @return The matching service hook or {@code Optional.empty()}.
	 */
	public Optional<ServiceHook> getServiceHook(String id) {
		// With a null id the check has already run before any comparison is made.
		ArgumentChecks.DEFAULT.notNull((Object) id, "Parameter id must not be null!");
		Optional<ServiceHook> result = Optional.empty();
		// A null hook list, possible after setServiceHooks(null), yields an empty result instead
		// of a lookup.
		if (serviceHooks != null) {
			// findFirst keeps encounter order even on a parallel stream, so with duplicate ids the
			// earliest hook in the list wins.
			result = serviceHooks.parallelStream()
					.filter(serviceHook -> {
						return serviceHook.getId().equals(id);
					})
					.findFirst();
		}

		return result;
	}

	@XmlTransient
	public void setServiceHooks(List<ServiceHook> serviceHooks) {
		this.serviceHooks = serviceHooks;
	}

}
