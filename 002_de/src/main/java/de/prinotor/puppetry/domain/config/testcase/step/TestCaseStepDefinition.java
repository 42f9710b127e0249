package de.prinotor.puppetry.domain.config.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.validation.Validation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of all step definitions. FIELD access is inherited by the steps, so their fields are bound
 * and a field with an adapter does not clash with its public getter and setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class TestCaseStepDefinition {

	@XmlAttribute(name = "id")
	private String id;

	/**
	 * Fixed by each subclass, so it is not written.
	 */
	@XmlTransient
	private final String type;

	private String shortDescription;

	private String description;

	private String note;

	private Validation validation;

	/**
	 * Delay after the step; null means none.
	 */
	private Long closingDelay;

	/**
	 * "for JAXB": the id is read from the document.
	 */
	protected TestCaseStepDefinition(final String type) {
		this.type = type;
	}

	protected TestCaseStepDefinition(final String id, final String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Validation getValidation() {
		return validation;
	}

	public void setValidation(Validation validation) {
		this.validation = validation;
	}

	public Long getClosingDelay() {
		return closingDelay;
	}

	public void setClosingDelay(Long closingDelay) {
		this.closingDelay = closingDelay;
	}
}
