/*
 * Builds a client view that carries a validation result, from either a stored client configuration
 * or a runtime client. Both constructors copy the same configuration fields. Only the runtime
 * constructor also fills the active flag and the service hooks from the runtime configuration. The
 * result is kept in this class's own field, which the overridden accessors read and write.
 */
package de.prinotor.puppetry.rest.validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.RuntimeClientConfig;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ClientWithValidationResults extends Client {
	// The JSON provider honours the @XmlTransient of the base getter; the field carries the result.
	@JsonProperty
	ValidationResult validationResult;
	/**
	 * Stays null when built from a plain client; only the runtime constructor sets it.
	 */
	private Boolean active;
	/**
	 * For XML binding the hooks are written inside a wrapper element, each as a serviceHook
	 * element. The list starts empty, so a client built from plain configuration has no hooks
	 * rather than null.
	 */
	@XmlElementWrapper
	@XmlElement(name = "serviceHook")
	private List<ServiceHook> serviceHooks = new ArrayList<ServiceHook>();
	
	public ClientWithValidationResults(Client client, ValidationResult validationResult) {
		this.validationResult = validationResult;

		id = client.getId();
		setClientSystemId(client.getClientSystemId());
		setLabel(client.getLabel());
		setPrincipalId(client.getPrincipalId());
		setTerminals(client.getTerminals());
		setWorkplaceId(client.getWorkplaceId());
		setProtected(client.isProtected());
	}

	public ClientWithValidationResults(RuntimeClient runtimeClient, ValidationResult validationResult) {
		this.validationResult = validationResult;

		Client clientConfig = runtimeClient.getClientConfig();
		RuntimeClientConfig runtimeClientConfig = runtimeClient.getRuntimeConfig();
		
		id = clientConfig.getId();
		setActive(runtimeClientConfig.isActive());
		setClientSystemId(clientConfig.getClientSystemId());
		setLabel(clientConfig.getLabel());
		setPrincipalId(clientConfig.getPrincipalId());
		setTerminals(clientConfig.getTerminals());
		setWorkplaceId(clientConfig.getWorkplaceId());
		setProtected(clientConfig.isProtected());
		// Replaces the initial empty list with the runtime configuration's list reference, which
		// the setter stores without copying.
		setServiceHooks(runtimeClientConfig.getServiceHooks());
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
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * @return the serviceHooks
	 */
	public List<ServiceHook> getServiceHooks() {
		return serviceHooks;
	}

	/**
	 * @param serviceHooks the serviceHooks to set
	 */
	public void setServiceHooks(List<ServiceHook> serviceHooks) {
		this.serviceHooks = serviceHooks;
	}
}
