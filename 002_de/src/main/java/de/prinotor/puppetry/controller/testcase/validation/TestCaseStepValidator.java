/*
 * Base class that holds the controller and a map of named parameters for subclasses to read inside
 * validate(). Both are injected through setters, and every parameter accessor dereferences the
 * map, so calling one before setParameters throws NullPointerException.
 */
package de.prinotor.puppetry.controller.testcase.validation;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;

import java.util.Date;
import java.util.Map;

/**
 * Base class for custom test case step result validators.
 */
public abstract class TestCaseStepValidator {

	private PuppetryController controller;
	private Map<String, Object> parameters;

	public PuppetryController getController() {
		return controller;
	}
	public void setController(PuppetryController controller) {
		this.controller = controller;
	}
	public Map<String, Object> getParameters() {
		return parameters;
	}
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public String getParameterAsString(String name) {
		final Object o = parameters.get(name);
		// Any non-null value is converted with toString, so non-string parameters are accepted; a
		// missing key or a null value gives null.
		return o != null ? o.toString() : null;
	}

	public Date getParameterAsDate(String name) {
		final Object o = parameters.get(name);
		// Returns null both when the key is missing and when the value is not a Date; there is no
		// conversion from strings.
		if(o instanceof Date)
			return (Date)o;
		return null;
	}

	public boolean hasParameter(String name) {
		// Unlike getParameter, this can tell a key stored with a null value apart from an absent
		// key.
		return parameters.containsKey(name);
	}

	public abstract ValidationResult validate();
}
