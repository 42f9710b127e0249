/*
 * Maps a client entry through JAXB: identity and workplace fields, an active flag, a protection
 * flag, and lists of Terminal and service hook entries. Where the public constructor leaves the id
 * null, the two createPersistentClient factories stamp a fresh id from IdGenerator, one on a new
 * instance and one on an instance passed in. Getters return the backing lists, and the add, remove
 * and clear helpers change them in place.
 */
package de.prinotor.puppetry.controller.config.migration.domain.v4;

import de.prinotor.commons.validation.ArgumentChecks.Preconditions;
import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class Client {

	@XmlAttribute(name = "id", required = true)
	protected String id;

	private String label;
	private String clientSystemId;
	private String principalId;
	private String workplaceId;
	private boolean active;

	/**
	 * Excluded from field binding and starting as true, so a client counts as protected until
	 * setProtected(false) is called.
	 */
	@XmlTransient
	private boolean isProtected = true;

	@XmlElementWrapper
	@XmlElement(name = "terminal")
	private List<Terminal> terminals = new ArrayList<Terminal>();

	@XmlElementWrapper
	@XmlElement(name = "serviceHook")
	private List<ServiceHook> serviceHooks = new ArrayList<ServiceHook>();

	// For JAX-B
	public Client() {
	}

	private Client(String id) {
		this.id = id;
	}

	/**
	 * Builds a new client whose id is generated here rather than read from a document.
	 */
	public static Client createPersistentClient() {
		return new Client(IdGenerator.generateId());
	}

	/**
	 * Overwrites the id of the given client in place and returns that same object, not a copy; any
	 * id it held before is lost, and a null argument fails on the assignment.
	 */
	public static Client createPersistentClient(Client client) {
		client.id = IdGenerator.generateId();
		return client;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getClientSystemId() {
		return clientSystemId;
	}

	public void setClientSystemId(String clientSystemId) {
		this.clientSystemId = clientSystemId;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public String getWorkplaceId() {
		return workplaceId;
	}

	public void setWorkplaceId(String workplaceId) {
		this.workplaceId = workplaceId;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<Terminal> getTerminals() {
		return terminals;
	}

	@XmlTransient
	public void setTerminals(List<Terminal> terminals) {
		this.terminals = terminals;
	}

	public List<ServiceHook> getServiceHooks() {
		return serviceHooks;
	}

	public void addServiceHook(ServiceHook hook) {
		serviceHooks.add(hook);
	}

	public void removeServiceHook(ServiceHook hook) {
		serviceHooks.remove(hook);
	}

	public void clearServiceHooks() {
		serviceHooks.clear();
	}

	/**
	 * A null id is rejected, a null list gives an empty Optional, and findFirst returns the
	 * earliest match in list order despite the parallel stream.
	 */
	public Optional<ServiceHook> getServiceHook(String id) {
		Preconditions.requireNonNull((Object) id, "Parameter id must not be null!");

		if (serviceHooks != null) {
			return serviceHooks.parallelStream().filter(hook -> hook.getId().equals(id)).findFirst();
		}
		return Optional.empty();
	}

	/**
	 * Replacing the list, including with null, changes what getServiceHooks hands out and what
	 * add, remove and clear act on.
	 */
	@XmlTransient
	public void setServiceHooks(List<ServiceHook> serviceHooks) {
		this.serviceHooks = serviceHooks;
	}

	/**
	 * Returns the list's add result; removeTerminal returns false when no equal Terminal is in the
	 * list, and Terminal leaves equals as identity.
	 */
	public boolean addTerminal(Terminal terminal) {
		return terminals.add(terminal);
	}

	public boolean removeTerminal(Terminal terminal) {
		return terminals.remove(terminal);
	}

	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

}
