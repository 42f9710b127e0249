/*
 * Pairs a copy of an SMCB card with the result of validating it. The constructor copies the source
 * card's identity, holder name, version, certificate expiry, type, labels, PIN states,
 * administration and admission settings, QES and KomLe data and application into this instance.
 * The overridden accessors read and write the result kept in this class's own field rather than
 * the base class's.
 */
package de.prinotor.puppetry.rest.validation;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.validation.ValidationResult;

public class SMCBWithValidationResults extends SMCB {
	// The JSON provider honours the @XmlTransient of the base getter; the field carries the result.
	@JsonProperty
	ValidationResult validationResult;

	public SMCBWithValidationResults(SMCB smcb, ValidationResult validationResult) {
		this.validationResult = validationResult;

		id = smcb.getId();
		setCardHolderName(smcb.getCardHolderName());
		setCardVersion(smcb.getCardVersion());
		setCertExpirationDate(smcb.getCertExpirationDate());
		setIccsn(smcb.getIccsn());
		setInitialPinStatus(smcb.getInitialPinStatus());
		setLabel(smcb.getLabel());
		setDescription(smcb.getDescription());
		setCardType(smcb.getCardType());
		setProtected(smcb.isProtected());
		setAdministrated(smcb.isAdministrated());
		setAdmission(smcb.getAdmission());
		setQesPinStatus(smcb.getQesPinStatus());
		setQesData(smcb.getQesData());
		setKomLeData(smcb.getKomLeData());
		setApplication(smcb.getApplication());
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
