/*
 * Groups several step definitions into a single runtime step and merges their validation. The
 * constructor builds a fresh Validation and copies every setting of the combine definition's own
 * validation into it, when that validation exists. It then appends that validation's validators,
 * followed by those of each nested step in list order. getValidation returns this merged object
 * instead of the definition's.
 */
package de.prinotor.puppetry.domain.runtime.testcase.step;

import de.prinotor.puppetry.domain.config.testcase.step.CombineStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.validation.Validation;
import de.prinotor.puppetry.domain.config.testcase.validation.Validator;

import java.util.List;

public class CombineStep extends TestCaseStep {

	/**
	 * Nested steps stay as definitions; they are not turned into runtime steps.
	 */
	private final List<TestCaseStepDefinition> steps;

	private final Validation combinedValidation;

	public CombineStep(final CombineStepDefinition definition, final int index) {
		super(definition, index);

		this.steps = definition.getSteps();
		this.combinedValidation = new Validation();
		if (definition.getValidation() != null) {
			this.combinedValidation.setCommentAllowed(definition.getValidation().getCommentAllowed());
			this.combinedValidation.setCommentLabel(definition.getValidation().getCommentLabel());
			this.combinedValidation.setCommentRequired(definition.getValidation().getCommentRequired());
			this.combinedValidation.setRetryAllowed(definition.getValidation().getRetryAllowed());
			this.combinedValidation.setUploadAllowed(definition.getValidation().getUploadAllowed());
			this.combinedValidation.setUploadLabel(definition.getValidation().getUploadLabel());
			this.combinedValidation.setUploadsRequired(definition.getValidation().getUploadsRequired());
			this.combinedValidation.setUserValidation(definition.getValidation().getUserValidation());
			if ((definition.getValidation().getValidators() != null) && (definition.getValidation().getValidators().size() > 0)) {
				for (final Validator validator : definition.getValidation().getValidators()) {
					this.combinedValidation.addValidator(validator);
				}
			}
		}
		// Only validators are taken from nested steps; their comment, retry, upload and
		// user-validation settings are ignored. Example: own validators [A] and nested steps with
		// [B], none and [C, D] give A, B, C, D.
		for (final TestCaseStepDefinition stepDefinition : steps) {
			if ((stepDefinition.getValidation() != null) && (stepDefinition.getValidation().getValidators() != null)
					&& (stepDefinition.getValidation().getValidators().size() > 0)) {
				for (final Validator validator : stepDefinition.getValidation().getValidators()) {
					this.combinedValidation.addValidator(validator);
				}
			}
		}
	}

	public List<TestCaseStepDefinition> getSteps() {
		return this.steps;
	}

	@Override
	public Validation getValidation() {
		return this.combinedValidation;
	}
}
