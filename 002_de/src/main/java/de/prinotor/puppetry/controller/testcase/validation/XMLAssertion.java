/*
 * Holds one named expectation that the value found at a path equals an expected string. Each
 * setter returns this, so an assertion can be built in a single chained expression.
 */
package de.prinotor.puppetry.controller.testcase.validation;

public class XMLAssertion {

	private String name;
	private String path;
	private String expectedValue;


	public String getName() {
		return name;
	}
	public XMLAssertion setName(String name) {
		this.name = name;
		return this;
	}
	public String getPath() {
		return path;
	}
	public XMLAssertion setPath(String path) {
		this.path = path;
		return this;
	}
	public String getExpectedValue() {
		return expectedValue;
	}
	public XMLAssertion setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
		return this;
	}
}
