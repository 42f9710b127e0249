/*
 * Root of an XML test-case definition: it binds the version attribute, content version, base spec
 * and the ordered list of test-case definitions, and keeps unmapped elements in others. The id,
 * owning application and protected flag are XmlTransient, so they never come from or go to the XML
 * and change only through their setters. Test cases are added one by one, read through an
 * unmodifiable view, and found by id.
 */
package de.prinotor.puppetry.domain.config.testcase;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.config.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Root-object of a valid XML-TestCase definition.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class TestCases {

	public static final String VERSION = "1";

	/**
	 * Bound as an attribute of the root element; the other bound fields become child elements in
	 * the package namespace.
	 */
	@XmlAttribute
	public String version;

	/**
	 * Version of the testcases XML content that is defined here.
	 */
	public String contentVersion;
	private String basedOnSpec;

	/**
	 * Each testCase child becomes one entry, in document order.
	 */
	@XmlElement(name = "testCase")
	private final List<TestCaseDefinition> testCases = new ArrayList<>();

	/**
	 * Not bound to XML; set only through setId.
	 */
	@XmlTransient
	private String id;

	@XmlTransient
	private Application application;

	/**
	 * Excluded from both XML and JSON output; false unless setProtected is called.
	 */
	@JsonIgnore
	@XmlTransient
	private boolean isProtected = false;

	/**
	 * Holds elements that are not mapped to any other field.
	 */
	@JsonIgnore
	@XmlAnyElement(lax = true)
	public Object[] others;

	/**
	 * @see #version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @see #version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @see #contentVersion
	 */
	public String getContentVersion() {
		return contentVersion;
	}

	/**
	 * @see #contentVersion
	 */
	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}

	/**
	 * @see #basedOnSpec
	 */
	public String getBasedOnSpec() {
		return basedOnSpec;
	}

	/**
	 * @see #basedOnSpec
	 */
	public void setBasedOnSpec(String basedOnSpec) {
		this.basedOnSpec = basedOnSpec;
	}

	public void addTestCase(final TestCaseDefinition definition) {
		testCases.add(definition);
	}

	/**
	 * Same lookup as for client states: first match in list order, NoSuchElementException when
	 * none matches, NullPointerException for a null caseId.
	 */
	public TestCaseDefinition getTestCaseById(final String caseId) {
		return testCases.parallelStream()
				.filter((testCaseDefinition) -> caseId.equals(testCaseDefinition.getId()))
				.findFirst().get();
	}

	public List<TestCaseDefinition> getTestCases() {
		return Collections.unmodifiableList(this.testCases);
	}

	/**
	 * @see #id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @see #id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @see #isProtected
	 */
	public boolean isProtected() {
		return this.isProtected;
	}

	/**
	 * @see #isProtected
	 */
	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	/**
	 * @see #application
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * @see #application
	 */
	public Application getApplication() {
		return this.application;
	}

}
