/*
 * Wraps a copy of a client system together with the result of validating it, so both can be
 * returned as one object. The constructor copies the source's identity, authentication settings,
 * client system id and protection flag into this instance, and keeps the given result in this
 * class's own field.
 */
package de.prinotor.puppetry.rest.validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.validation.ValidationResult;

public class ClientSystemWithValidationResults extends ClientSystem {
	// The JSON provider honours the @XmlTransient of the base getter; the field carries the result.
	@JsonProperty
	ValidationResult validationResult;

	public ClientSystemWithValidationResults(ClientSystem clientSystem, ValidationResult validationResult) {
		this.validationResult = validationResult;

		id = clientSystem.getId();
		setAuthenticationDataOverride(clientSystem.isAuthenticationDataOverride());
		setAuthenticationData(clientSystem.getAuthenticationData());
		setClientSystemId(clientSystem.getClientSystemId());
		setProtected(clientSystem.isProtected());
	}

	@Override
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	@Override
	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}
}
