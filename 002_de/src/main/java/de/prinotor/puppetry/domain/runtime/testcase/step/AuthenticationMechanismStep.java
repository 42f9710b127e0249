/*
 * Runtime step that copies two AuthenticationMechanism values and two open flags from its
 * definition and exposes them through getters; the shared step fields come from TestCaseStep.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.testcase.step.AuthenticationMechanismStepDefinition;

public class AuthenticationMechanismStep extends TestCaseStep {

	private final AuthenticationMechanism authenticationMechanism;

	private final AuthenticationMechanism cetpAuthenticationMechanism;

	/**
	 * Boxed Boolean rather than boolean, so a null from the definition is passed on unchanged and
	 * callers must be prepared for it, as with sdsOpen.
	 */
	private final Boolean serviceOpen;

	private final Boolean sdsOpen;

	public AuthenticationMechanismStep(final AuthenticationMechanismStepDefinition definition, final int index) {
		super(definition, index);

		this.authenticationMechanism = definition.getAuthenticationMechanism();
		this.cetpAuthenticationMechanism = definition.getCetpAuthenticationMechanism();
		this.serviceOpen = definition.getServiceOpen();
		this.sdsOpen = definition.getSdsOpen();
	}

	public AuthenticationMechanism getAuthenticationMechanism() {
		return this.authenticationMechanism;
	}

	public AuthenticationMechanism getCetpAuthenticationMechanism() {
		return this.cetpAuthenticationMechanism;
	}

	public Boolean getServiceOpen() {
		return this.serviceOpen;
	}

	public Boolean getSdsOpen() {
		return this.sdsOpen;
	}

}
