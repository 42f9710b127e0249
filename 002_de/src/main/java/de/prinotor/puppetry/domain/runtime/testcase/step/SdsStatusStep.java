/*
 * Runtime step carrying one SDSStatus value copied from its definition, written to XML under the
 * updateSdsStatus element of a test case's step list.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.sds.SDSStatus;
import de.prinotor.puppetry.domain.config.testcase.step.SdsStatusStepDefinition;

public class SdsStatusStep extends TestCaseStep {

	private final SDSStatus sdsStatus;

	public SdsStatusStep(final SdsStatusStepDefinition definition, final int index) {
		super(definition, index);

		this.sdsStatus = definition.getSdsStatus();
	}

	public SDSStatus getSdsStatus() {
		return this.sdsStatus;
	}

}
