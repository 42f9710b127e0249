/*
 * Version and identification record bound to XML by JAXB. Manufacturer and reference number can be
 * read from licence properties using the keys in ProductInfo.Values. The product version,
 * manufacturer and reference number are fixed when the object is constructed. The remaining fields
 * start as null and are filled through setters. Those fields comprise the overall configuration,
 * test set and base specification versions, plus a triple of test data, test set and specification
 * version for each of five domains: vsdm, nfdm, amts, komle and qes.
 */
package de.prinotor.puppetry.domain;

import de.prinotor.commons.licence.Licence;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access makes JAXB bind the fields themselves rather than the getter and setter pairs, so
 * the final fields without setters are part of the XML as well.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PuppetryInfo {

	/**
	 * These three have no setters; each constructor is the only place in the class that assigns
	 * them.
	 */
	private final String productVersion;
	private final String psManufacturer;
	private final String psReferencenumber;
	
	/**
	 * These remain null until their setters are called; by default JAXB leaves null fields out of
	 * the marshalled XML.
	 */
	private String configurationVersion;
	private String testSetVersion;
	
	private String basedOnSpec;

	/**
	 * Each domain repeats the same three fields, and each has a plain getter and setter pair
	 * further down.
	 */
	private String vsdmTestDataVersion;
	private String vsdmTestSetVersion;
	private String vsdmSpecificationVersion;

	private String nfdmTestDataVersion;
	private String nfdmTestSetVersion;
	private String nfdmSpecificationVersion;

	private String amtsTestDataVersion;
	private String amtsTestSetVersion;
	private String amtsSpecificationVersion;

	private String komleTestDataVersion;
	private String komleTestSetVersion;
	private String komleSpecificationVersion;

	private String qesTestDataVersion;
	private String qesTestSetVersion;
	private String qesSpecificationVersion;

	/** For JAXB. */
	public PuppetryInfo() {
		// The placeholder string is used as it stands, identically for all three fields.
		this.productVersion = "UNKONWN";
		this.psManufacturer = "UNKONWN";
		this.psReferencenumber = "UNKONWN";
	}

	/**
	 * Values are stored as given, without checks, so null is possible.
	 */
	public PuppetryInfo(String productVersion, String psManufacturer, String psReferencenumber) {
		this.productVersion = productVersion;
		this.psManufacturer = psManufacturer;
		this.psReferencenumber = psReferencenumber;
	}

	/**
	 * Manufacturer and reference number come from the licence properties under the keys in
	 * ProductInfo.Values; licence must be non-null because it is dereferenced.
	 */
	public PuppetryInfo(String productVersion, Licence licence) {
		this.productVersion = productVersion;
		this.psManufacturer = licence.getProperties().getProperty(ProductInfo.Values.MANUFACTURER.getKey());
		this.psReferencenumber = licence.getProperties().getProperty(ProductInfo.Values.REFERENCE_NUMBER.getKey());
	}

	/**
	 * Each getter and setter from here on reads or replaces exactly one field, with no validation,
	 * conversion or defaulting.
	 */
	public String getConfigurationVersion() {
		return configurationVersion;
	}

	public void setConfigurationVersion(String configurationVersion) {
		this.configurationVersion = configurationVersion;
	}

	public String getTestSetVersion() {
		return testSetVersion;
	}

	public void setTestSetVersion(String testSetVersion) {
		this.testSetVersion = testSetVersion;
	}

	public String getBasedOnSpec() {
		return basedOnSpec;
	}

	public void setBasedOnSpec(String basedOnSpec) {
		this.basedOnSpec = basedOnSpec;
	}

	/**
	 * Only getters exist for the three constructor-set fields, which keeps them unchanged for the
	 * object's lifetime.
	 */
	public String getProductVersion() {
		return productVersion;
	}

	public String getPsManufacturer() {
		return psManufacturer;
	}

	public String getPsReferencenumber() {
		return psReferencenumber;
	}

	/**
	 * The nfdm accessors are declared before vsdm, so source order differs from field order; field
	 * access means this has no effect on binding.
	 */
	public String getNfdmTestDataVersion() {
		return nfdmTestDataVersion;
	}

	public void setNfdmTestDataVersion(String nfdmTestDataVersion) {
		this.nfdmTestDataVersion = nfdmTestDataVersion;
	}

	public String getNfdmTestSetVersion() {
		return nfdmTestSetVersion;
	}

	public void setNfdmTestSetVersion(String nfdmTestSetVersion) {
		this.nfdmTestSetVersion = nfdmTestSetVersion;
	}

	public String getNfdmSpecificationVersion() {
		return nfdmSpecificationVersion;
	}

	public void setNfdmSpecificationVersion(String nfdmSpecificationVersion) {
		this.nfdmSpecificationVersion = nfdmSpecificationVersion;
	}

	public String getAmtsTestDataVersion() {
		return amtsTestDataVersion;
	}

	public void setAmtsTestDataVersion(String amtsTestDataVersion) {
		this.amtsTestDataVersion = amtsTestDataVersion;
	}

	public String getAmtsTestSetVersion() {
		return amtsTestSetVersion;
	}

	public void setAmtsTestSetVersion(String amtsTestSetVersion) {
		this.amtsTestSetVersion = amtsTestSetVersion;
	}

	public String getAmtsSpecificationVersion() {
		return amtsSpecificationVersion;
	}

	public void setAmtsSpecificationVersion(String amtsSpecificationVersion) {
		this.amtsSpecificationVersion = amtsSpecificationVersion;
	}

	/**
	 * Each vsdm setter replaces its value outright; passing null clears it, and by default such a
	 * field is then left out of the XML.
	 */
	public String getVsdmTestDataVersion() {
		return vsdmTestDataVersion;
	}

	public void setVsdmTestDataVersion(String vsdmTestDataVersion) {
		this.vsdmTestDataVersion = vsdmTestDataVersion;
	}

	public String getVsdmTestSetVersion() {
		return vsdmTestSetVersion;
	}

	public void setVsdmTestSetVersion(String vsdmTestSetVersion) {
		this.vsdmTestSetVersion = vsdmTestSetVersion;
	}

	public String getVsdmSpecificationVersion() {
		return vsdmSpecificationVersion;
	}

	public void setVsdmSpecificationVersion(String vsdmSpecificationVersion) {
		this.vsdmSpecificationVersion = vsdmSpecificationVersion;
	}

	public String getKomleTestDataVersion() {
		return komleTestDataVersion;
	}

	public void setKomleTestDataVersion(String komleTestDataVersion) {
		this.komleTestDataVersion = komleTestDataVersion;
	}

	public String getKomleTestSetVersion() {
		return komleTestSetVersion;
	}

	public void setKomleTestSetVersion(String komleTestSetVersion) {
		this.komleTestSetVersion = komleTestSetVersion;
	}

	public String getKomleSpecificationVersion() {
		return komleSpecificationVersion;
	}

	public void setKomleSpecificationVersion(String komleSpecificationVersion) {
		this.komleSpecificationVersion = komleSpecificationVersion;
	}

	/**
	 * The qes accessors close the class; adding a domain means a new field triple plus three
	 * getter and setter pairs like these.
	 */
	public String getQesTestDataVersion() {
		return qesTestDataVersion;
	}

	public void setQesTestDataVersion(String qesTestDataVersion) {
		this.qesTestDataVersion = qesTestDataVersion;
	}

	public String getQesTestSetVersion() {
		return qesTestSetVersion;
	}

	public void setQesTestSetVersion(String qesTestSetVersion) {
		this.qesTestSetVersion = qesTestSetVersion;
	}

	public String getQesSpecificationVersion() {
		return qesSpecificationVersion;
	}

	public void setQesSpecificationVersion(String qesSpecificationVersion) {
		this.qesSpecificationVersion = qesSpecificationVersion;
	}
}
