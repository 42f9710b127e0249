/*
 * Holds the mutable runtime state of one test case: the on, online and event-suppression flags,
 * event-client behaviour, subscription termination time, SDS status, authentication settings and
 * per-client states. Each step definition in the step package carries values that match one or
 * more of these setters. Client states are added one at a time, read back through a view that
 * cannot be modified, and looked up by id. With field access, JAXB reads and writes the fields
 * directly rather than the accessors.
 */
package de.prinotor.puppetry.domain.config.testcase;

import de.prinotor.puppetry.domain.config.EventClientBehaviour;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Holds test-case-specific variables.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TestCaseState {

	/**
	 * Written as a wrapper element named after the field, with one client element per entry; the
	 * list is final, so it only grows through addClientState.
	 */
	@XmlElementWrapper
	@XmlElement(name = "client")
	private final List<ClientState> clientStates = new ArrayList<>();

	/**
	 * The three flags start false; their setters take primitives and their getters unbox.
	 */
	private Boolean on = false;
	private Boolean online = false;
	private Boolean suppressEvents = false;

	private EventClientBehaviour eventClientBehaviour;
	private Long subscriptionTerminationTime;

	private SDSStatus sdsStatus;
	private AuthenticationMechanism authenticationMechanism;
	private AuthenticationMechanism cetpAuthenticationMechanism;
    /**
     * serviceOpen and sdsOpen have no default and stay null until set.
     */
    private Boolean serviceOpen;
	private Boolean sdsOpen;

	public AuthenticationMechanism getAuthenticationMechanism() {
		return authenticationMechanism;
	}

	public void setAuthenticationMechanism(AuthenticationMechanism authenticationMechanism) {
		this.authenticationMechanism = authenticationMechanism;
	}

	public AuthenticationMechanism getCetpAuthenticationMechanism() {
		return cetpAuthenticationMechanism;
	}

	public void setCetpAuthenticationMechanism(AuthenticationMechanism cetpAuthenticationMechanism) {
		this.cetpAuthenticationMechanism = cetpAuthenticationMechanism;
	}

	public SDSStatus getSdsStatus() {
		return sdsStatus;
	}

	public void setSdsStatus(SDSStatus sdsStatus) {
		this.sdsStatus = sdsStatus;
	}

	public Boolean getSdsOpen() {
		return sdsOpen;
	}

	public void setSdsOpen(Boolean sdsOpen) {
		this.sdsOpen = sdsOpen;
	}

	public Boolean getServiceOpen() {
		return serviceOpen;
	}

	public void setServiceOpen(Boolean serviceOpen) {
		this.serviceOpen = serviceOpen;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(final boolean value) {
		on = value;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(final boolean value) {
		online = value;
	}

	public boolean isSuppressEvents() {
		return suppressEvents;
	}

	public void setSuppressEvents(final boolean value) {
		suppressEvents = value;
	}

	public EventClientBehaviour getEventClientBehaviour() {
		return eventClientBehaviour;
	}

	public void setEventClientBehaviour(EventClientBehaviour eventClientBehaviour) {
		this.eventClientBehaviour = eventClientBehaviour;
	}

	public Long getSubscriptionTerminationTime() {
		return subscriptionTerminationTime;
	}

	public void setSubscriptionTerminationTime(Long subscriptionTerminationTime) {
		this.subscriptionTerminationTime = subscriptionTerminationTime;
	}

	public void addClientState(final ClientState state) {
		clientStates.add(state);
	}

	/**
	 * Returns the first state, in list order, whose client id equals clientId; findFirst keeps
	 * that order even on a parallel stream. With no match, get() throws NoSuchElementException,
	 * and a null clientId throws NullPointerException on the equals call.
	 */
	public ClientState getClientStateById(final String clientId) {
		return clientStates.parallelStream()
				.filter((clientState) -> {
					return clientId.equals(clientState.getClientId());
				})
				.findFirst().get();
	}

	/**
	 * A read-only view over the live list: later addClientState calls show through it, but writes
	 * through it throw UnsupportedOperationException.
	 */
	public List<ClientState> getClientStates() {
		return Collections.unmodifiableList(this.clientStates);
	}
}
