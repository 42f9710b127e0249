/*
 * Maps a client entry of the XML configuration through JAXB: identity and workplace fields, active
 * and protected flags, a list of Terminal entries, authentication data with an override flag, and
 * a list of service hooks. With no explicit accessor type, JAXB binds the annotated fields id,
 * terminals and serviceHooks directly, and the other private fields through their public getter
 * and setter pairs. Getters hand out the backing lists, and the add, remove and clear helpers
 * change those lists in place.
 */
package de.prinotor.puppetry.controller.config.migration.domain.v1;

import de.prinotor.commons.validation.ArgumentChecks.Preconditions;
import de.prinotor.puppetry.controller.config.migration.domain.v4.Terminal;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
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

	/**
	 * Required XML attribute; no public method sets it, so it arrives only through unmarshalling
	 * and stays null on a client built with the public constructor.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;

	private String label;
	private String clientSystemId;
	private String principalId;
	private String workplaceId;
	private boolean active;
	private boolean isProtected;

	@XmlElementWrapper
	@XmlElement(name = "terminal")
	private List<Terminal> terminals = new ArrayList<Terminal>();

	private boolean authenticationDataOverride;
	private AuthenticationData authenticationData;

	@XmlElementWrapper
	@XmlElement(name = "serviceHook")
	private List<ServiceHook> serviceHooks = new ArrayList<ServiceHook>();

	// For JAX-B
	public Client() {
	}

	private Client(String id) {
		this.id = id;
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

	/**
	 * Creates and keeps an empty AuthenticationData on first read when none is set, so this never
	 * returns null and even a read-only call leaves an instance in the field.
	 */
	public AuthenticationData getAuthenticationData() {
		if (authenticationData == null) {
			authenticationData = new AuthenticationData();
		}
		return authenticationData;
	}

	public void setAuthenticationData(AuthenticationData authenticationData) {
		this.authenticationData = authenticationData;
	}

	public boolean isAuthenticationDataOverride() {
		return authenticationDataOverride;
	}

	public void setAuthenticationDataOverride(boolean authenticationDataOverride) {
		this.authenticationDataOverride = authenticationDataOverride;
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

	/**
	 * Changes the backing list directly; removeServiceHook drops only the first element equal to
	 * the argument.
	 */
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
	 * Returns the first hook whose id equals the argument; findFirst keeps list order even on a
	 * parallel stream, so with duplicate ids the earliest one wins. A null list, possible after
	 * setServiceHooks(null), gives an empty Optional, and a null id is rejected before the search.
	 */
	public Optional<ServiceHook> getServiceHook(String id) {
		Preconditions.requireNonNull((Object) id, "Parameter id must not be null!");

		if (serviceHooks != null) {
			return serviceHooks.parallelStream().filter(hook -> hook.getId().equals(id)).findFirst();
		}
		return Optional.empty();
	}

	@XmlTransient
	public void setServiceHooks(List<ServiceHook> serviceHooks) {
		this.serviceHooks = serviceHooks;
	}

	/**
	 * Returns the list's own add result; removeTerminal returns false when no equal terminal is
	 * present, and Terminal leaves equals as identity, so only the same instance is removed.
	 */
	public boolean addTerminal(Terminal terminal) {
		return terminals.add(terminal);
	}

	public boolean removeTerminal(Terminal terminal) {
		return terminals.remove(terminal);
	}

	/**
	 * The field carries no annotation, so JAXB reaches this flag through the isProtected and
	 * setProtected pair.
	 */
	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

}
