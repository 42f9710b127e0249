/*
 * Step of type UPDATE_ONLINE_STATUS carrying one online flag, matching TestCaseState.setOnline.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class OnlineStatusStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "UPDATE_ONLINE_STATUS";

	/**
	 * Primitive boolean: when not given it is false, never null.
	 */
	private boolean online;

	/**
	 * "for JAXB"
	 */
	OnlineStatusStepDefinition() {
		super(TYPE);
	}

	public OnlineStatusStepDefinition(final String id) {
		super(id, TYPE);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

}
