/*
 * Base for all runtime steps: the constructor copies the shared descriptive fields, validation and
 * closing delay from a step definition and records the step's position, while subclasses add their
 * own copied fields. During a run, callers stamp start and completion times and collect
 * ValidationResult entries in a list that is created lazily.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.validation.Validation;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

public abstract class TestCaseStep {

	@XmlTransient
	private final TestCaseStepDefinition definition;

	private final String id;

	private final String type;

	private final String shortDescription;

	private final String description;

	private final String note;

	private final Validation validation;

	private final Long closingDelay;

	private List<ValidationResult> validationResultList;

	private Date start;

	private Date completion;

	private final int stepNo;

	private final int index;

	public TestCaseStep(final TestCaseStepDefinition definition, final int index) {
		this.definition = definition;
		this.id = definition.getId();
		this.type = definition.getType();
		this.shortDescription = definition.getShortDescription();
		this.description = definition.getDescription();
		this.note = definition.getNote();
		this.validation = definition.getValidation();
		this.closingDelay = definition.getClosingDelay();
		this.index = index;
		// Zero-based index versus one-based number: index 0 gives step number 1.
		this.stepNo = index + 1;
	}

	@XmlTransient
	public TestCaseStepDefinition getDefinition() {
		return this.definition;
	}

	public String getId() {
		return this.id;
	}

	public String getType() {
		return this.type;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

	public String getDescription() {
		return this.description;
	}

	public String getNote() {
		return this.note;
	}

	public Validation getValidation() {
		return this.validation;
	}

	public Long getClosingDelay() {
		return this.closingDelay;
	}

	/**
	 * Creates the list on first use, so a step with no results yet reports null from
	 * getValidationResultList rather than an empty list.
	 */
	public void addValidationResult(final ValidationResult result) {
		if (this.validationResultList == null) {
			this.validationResultList = new ArrayList<>();
		}
		this.validationResultList.add(result);
	}

	/**
	 * Stores the given list reference as is; later addValidationResult calls append to that same
	 * list, and passing null returns the step to the no-results state.
	 */
	public void setValidationResultList(final List<ValidationResult> results) {
		this.validationResultList = results;
	}

	public List<ValidationResult> getValidationResultList() {
		if (this.validationResultList != null) {
			return Collections.unmodifiableList(this.validationResultList);
		}

		return null;
	}

	/**
	 * Empties the list in place but keeps it, so the getter afterwards returns an empty list
	 * instead of null.
	 */
	public void clearValidationResultList() {
		if (this.validationResultList != null) {
			this.validationResultList.clear();
		}
	}

	public Date getStart() {
		return this.start;
	}

	public void start() {
		this.start = new Date();
	}

	public Date getCompletion() {
		return this.completion;
	}

	public void complete() {
		this.completion = new Date();
	}

	public int getIndex() {
		return this.index;
	}

	public int getStepNo() {
		return this.stepNo;
	}
}
