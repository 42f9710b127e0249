/*
 * Step of type UPDATE_ON_STATUS carrying one on/off value.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class OnStatusStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "UPDATE_ON_STATUS";

	/**
	 * A primitive, so a step with no value given reads as false.
	 */
	private boolean on;

	/**
	 * "for JAXB"
	 */
	OnStatusStepDefinition() {
		super(TYPE);
	}

	public OnStatusStepDefinition(final String id) {
		super(id, TYPE);
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

}
