/*
 * Pairs a copy of an EHC card with the result of validating it. The constructor copies the card's
 * identity, version, type, labels, status, data fields, PIN status, application, nfdm and amts
 * content from the source into this instance. The overridden accessors read and write the result
 * held in this class's own field.
 */
package de.prinotor.puppetry.rest.validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.validation.ValidationResult;

public class EHCWithValidationResults extends EHC {
	// The JSON provider honours the @XmlTransient of the base getter; the field carries the result.
	@JsonProperty
	ValidationResult validationResult;

	public EHCWithValidationResults(EHC ehc, ValidationResult validationResult) {
		this.validationResult = validationResult;

		id = ehc.getId();
		setCardVersion(ehc.getCardVersion());
		setData(ehc.getData());
		setIccsn(ehc.getIccsn());
		setCardType(ehc.getCardType());
		setLabel(ehc.getLabel());
		setDescription(ehc.getDescription());
		setStatus(ehc.getStatus());
		setXmlData(ehc.getXmlData());
		setProtected(ehc.isProtected());
		setInitialPinStatus(ehc.getInitialPinStatus());
		setApplication(ehc.getApplication());
		setNfdm(ehc.getNfdm());
		setAmts(ehc.getAmts());
	}

	@Override
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	@Override
	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}
}
