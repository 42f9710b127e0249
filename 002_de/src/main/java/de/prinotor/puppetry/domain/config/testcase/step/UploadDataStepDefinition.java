/*
 * Step of type UPLOAD_FILE with a count of uploads required.
 */
package de.prinotor.puppetry.domain.config.testcase.step;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UploadDataStepDefinition extends TestCaseStepDefinition {

	public static final String TYPE = "UPLOAD_FILE";

	/**
	 * Optional element; it starts at 0 and has no setter, so steps built in code keep 0.
	 */
	@XmlElement(required = false)
	private final Integer uploadsRequired = 0;

	/**
	 * "for JAXB"
	 */
	UploadDataStepDefinition() {
		super(TYPE);
	}

	public UploadDataStepDefinition(final String id) {
		super(id, TYPE);
	}

	public Integer getUploadsRequired() {
		return uploadsRequired;
	}

}
