/*
 * Runtime step recording how many uploads its definition requires, stored as a primitive int
 * copied once at construction.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.UploadDataStepDefinition;

public class UploadDataStep extends TestCaseStep {

	private final int uploadsRequired;

	public UploadDataStep(final UploadDataStepDefinition definition, final int index) {
		super(definition, index);

		this.uploadsRequired = definition.getUploadsRequired();
	}

	public int getUploadsRequired() {
		return this.uploadsRequired;
	}
}
