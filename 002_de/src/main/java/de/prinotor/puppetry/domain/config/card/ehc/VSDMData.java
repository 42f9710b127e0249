/*
 * Holds an insured person's eGK data as a mutable bean: each setter stores its argument as given
 * and each getter returns it. Nothing checks formats, the order of dates or whether the fields
 * agree with each other.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

import java.util.Date;

/**
 * Insured person's data of an eGK (VSD): person, insurance and the co-payment status. All fields
 * are null, or false, until set.
 */
public class VSDMData {

	private String insuredId;

	private String givenName;

	private String surname;

	/**
	 * Dates are stored and returned as the same object, so changing the Date passed in, or the one
	 * a getter returns, also changes this record.
	 */
	private Date dateOfBirth;

	private Gender gender;

	/**
	 * Kostenträgerkennung, a number given as text.
	 */
	private String insuranceId;

	private String insuranceName;

	private InsuranceType insuranceType;

	/**
	 * Nothing ties the start to endOfInsurance: either may be null, and the end is not checked
	 * against the start.
	 */
	private Date startOfInsurance;

	private Date endOfInsurance;

	/**
	 * A primitive, so a record whose status was never set reads as false and cannot be told apart
	 * from one set to false.
	 */
	private boolean zuzahlungsStatus;

	private Date lastUpdate;

	/**
	 * Free text with no enforced format, e.g. "5.2.0".
	 */
	private String schemaVersion;

	public String getInsuredId() {
		return insuredId;
	}

	public void setInsuredId(String insuredId) {
		this.insuredId = insuredId;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(String insuranceId) {
		this.insuranceId = insuranceId;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public InsuranceType getInsuranceType() {
		return insuranceType;
	}

	public void setInsuranceType(InsuranceType insuranceType) {
		this.insuranceType = insuranceType;
	}

	public Date getStartOfInsurance() {
		return startOfInsurance;
	}

	public void setStartOfInsurance(Date startOfInsurance) {
		this.startOfInsurance = startOfInsurance;
	}

	public Date getEndOfInsurance() {
		return endOfInsurance;
	}

	public void setEndOfInsurance(Date endOfInsurance) {
		this.endOfInsurance = endOfInsurance;
	}

	public boolean isZuzahlungsStatus() {
		return zuzahlungsStatus;
	}

	public void setZuzahlungsStatus(boolean zuzahlungsStatus) {
		this.zuzahlungsStatus = zuzahlungsStatus;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getSchemaVersion() {
		return schemaVersion;
	}

	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
}
