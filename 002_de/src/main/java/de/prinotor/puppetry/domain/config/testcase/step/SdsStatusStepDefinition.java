/*
 * Step of type UPDATE_SDS_STATUS carrying one SDS status for TestCaseState.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.sds.SDSStatus;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Updates {@link TestCaseState#setSdsStatus(SDSStatus)}.
 */
@XmlRootElement
public class SdsStatusStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "UPDATE_SDS_STATUS";

	/**
	 * Null until set; unlike the flag steps, this value has no default.
	 */
	private SDSStatus sdsStatus;

	/**
	 * "for JAXB"
	 */
	SdsStatusStepDefinition() {
		// JAXB builds the step through this constructor, which passes only the type up.
		super(TYPE);
	}

	public SdsStatusStepDefinition(final String id) {
		super(id, TYPE);
	}

	/**
	 * @see TestCaseState#setSdsStatus(SDSStatus)
	 */
	public SDSStatus getSdsStatus() {
		return sdsStatus;
	}

	public void setSdsStatus(SDSStatus sdsStatus) {
		this.sdsStatus = sdsStatus;
	}

}
