/*
 * Pairs a copy of a service hook with the result of validating it. The constructor copies the
 * hook's identity, active flag, service method and error, interception settings and the delays
 * before and after into this instance. The overridden accessors use the result kept in this
 * class's own field.
 */
package de.prinotor.puppetry.rest.validation;

import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.domain.validation.ValidationResult;

public class ServiceHookWithValidationResults extends ServiceHook {
	ValidationResult validationResult;

	public ServiceHookWithValidationResults(ServiceHook serviceHook, ValidationResult validationResult) {
		this.validationResult = validationResult;
		
		id = serviceHook.getId();
		setActive(serviceHook.isActive());
		setServiceMethod(serviceHook.getServiceMethod());
		setServiceError(serviceHook.getServiceError());
		setInterception(serviceHook.getInterception());
		setInterceptionData(serviceHook.getInterceptionData());
		setDelayBefore(serviceHook.getDelayBefore());
		setDelayAfter(serviceHook.getDelayAfter());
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
