/*
 * Step of type UPDATE_AUTHENTICATION_MECHANISM that carries new values for the authentication
 * mechanism, the CETP authentication mechanism, and the service-open and SDS-open flags of
 * TestCaseState. All four are reference types that stay null unless set, so one step can carry any
 * subset of them.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Updates {@link TestCaseState#setAuthenticationMechanism(AuthenticationMechanism)},
 * {@link TestCaseState#setCetpAuthenticationMechanism(AuthenticationMechanism)},
 * {@link TestCaseState#setServiceOpen(Boolean)} and/or {@link TestCaseState#setSdsOpen(Boolean)}.
 */
@XmlRootElement
public class AuthenticationMechanismStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "UPDATE_AUTHENTICATION_MECHANISM";

	private AuthenticationMechanism authenticationMechanism;
	private AuthenticationMechanism cetpAuthenticationMechanism;
	/**
	 * Boxed so that a value that was never given stays null rather than turning into false.
	 */
	private Boolean serviceOpen;
	private Boolean sdsOpen;

	/**
	 * "for JAXB"
	 */
	AuthenticationMechanismStepDefinition() {
		// The no-argument form passes only the type up, for use by JAXB; code that builds steps
		// directly uses the id constructor.
		super(TYPE);
	}

	public AuthenticationMechanismStepDefinition(final String id) {
		super(id, TYPE);
	}

	/**
	 * @see TestCaseState#setAuthenticationMechanism(AuthenticationMechanism)
	 */
	public AuthenticationMechanism getAuthenticationMechanism() {
		return authenticationMechanism;
	}

	public void setAuthenticationMechanism(AuthenticationMechanism authenticationMechanism) {
		this.authenticationMechanism = authenticationMechanism;
	}

	/**
	 * @see TestCaseState#setCetpAuthenticationMechanism(AuthenticationMechanism)
	 */
	public AuthenticationMechanism getCetpAuthenticationMechanism() {
		return cetpAuthenticationMechanism;
	}

	public void setCetpAuthenticationMechanism(AuthenticationMechanism cetpAuthenticationMechanism) {
		this.cetpAuthenticationMechanism = cetpAuthenticationMechanism;
	}

	/**
	 * @see TestCaseState#setServiceOpen(Boolean)
	 */
	public Boolean getServiceOpen() {
		return serviceOpen;
	}

	public void setServiceOpen(Boolean serviceOpen) {
		this.serviceOpen = serviceOpen;
	}

	/**
	 * @see TestCaseState#setSdsOpen(Boolean)
	 */
	public Boolean getSdsOpen() {
		return sdsOpen;
	}

	public void setSdsOpen(Boolean sdsOpen) {
		this.sdsOpen = sdsOpen;
	}

}
