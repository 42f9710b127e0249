/*
 * Checks that a plugged card reports the expected PIN status. The card is found through the
 * controller's card manager using the CARD parameter, and the status to expect is named by the
 * PIN_STATUS parameter. The PIN reference checked is the one named by PIN_REF, or each card's
 * basic PIN reference when PIN_REF is absent. Parameters are read from the base class's map, so
 * setController and setParameters must be called before validate. If several cards share the id,
 * every one is checked, and the result is positive only if all of them match.
 */
package de.prinotor.puppetry.controller.testcase.validation;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinStatusValidator extends TestCaseStepValidator {

	private static final Logger LOG = LoggerFactory.getLogger(PinStatusValidator.class);

	public static final String PARAM_CARD       = "CARD";
	public static final String PARAM_PIN_STATUS = "PIN_STATUS";
	public static final String PARAM_PIN_REF    = "PIN_REF";

	@Override
	public ValidationResult validate() {

		// Parameter: CARD
		final String cardId = getParameterAsString(PARAM_CARD);
		// A missing or empty CARD or PIN_STATUS parameter throws from the argument check rather
		// than returning a failed ValidationResult.
		ArgumentChecks.STRINGS.requireNonEmpty(cardId, "Parameter " + PARAM_CARD + " is required!");

		// Parameter: PIN_STATUS
		final String pinStatusName = getParameterAsString(PARAM_PIN_STATUS);
		ArgumentChecks.STRINGS.requireNonEmpty(pinStatusName, "Parameter " + PARAM_PIN_STATUS + " is required!");

		// Enum valueOf throws IllegalArgumentException unless the text is exactly a constant name,
		// so an unknown status also aborts validation with an exception.
		final PINStatus expectedStatus = PINStatus.valueOf(pinStatusName);
		LOG.debug("Expected PIN-Status: {}", expectedStatus);

		// Parameter: PIN_REF
		final String pinRefName = getParameterAsString(PARAM_PIN_REF);		

		// validate plugged card's PIN-Status
		final List<PluggedCard> cards = getController().getCardManager().findCardById(cardId);
		switch (cards.size()) {
		case 0:
			LOG.error("Unable to resolve requested plugged card [id=" + cardId + "]");
			return new ValidationResult(false, "Die zu prüfende Karte konnte nicht ermittelt werden.");
		default:
			// A null allMatch means no card has been compared yet; the first card sets it to that
			// card's outcome. For cards [match, match] it stays TRUE; for [mismatch, mismatch] it
			// stays FALSE with multiple false; for [match, mismatch] the disagreement sets
			// multiple and forces FALSE.
			Boolean allMatch = null;
			boolean multiple = false;
			PINStatus actualStatus = null;
			for(PluggedCard card : cards) {
				
				// The reference is resolved per card because PINRef.by depends on each card's card
				// type.
				final PINRef pinRef = (pinRefName != null) ? PINRef.by(pinRefName, card.getCard().getCardType()) : card.getBasicPINRef();

				LOG.debug("Checked PIN-Ref: {}", pinRef);

				actualStatus = card.getPinStatus(pinRef);

				final boolean matches = (actualStatus == expectedStatus);
				if(allMatch == null)
					allMatch = matches;
				else if(allMatch != matches) {
					multiple = true;
					allMatch = false;
				}
			}
			if(allMatch == Boolean.TRUE) {
				LOG.info("Plugged card's PIN-Status '" + expectedStatus + "' matches the exected PIN-Status '" + expectedStatus + "'.");
				return new ValidationResult(true, Formatter.format("Der PIN-Status der zu prüfenden Karte entspricht dem erwarteten PIN-Status '{}'.", expectedStatus));
			}
			else if(multiple) {
				LOG.error("Found multiple instances of requested plugged card [id=" + cardId + "]");
				return new ValidationResult(false, 	Formatter.format("Die zu prüfende Karte konnte nicht eindeutig ermittelt werden. Nicht alle gefundenen Karten haben den erwarteten PIN-Status '{}'.",
						expectedStatus));
			}
			else {
				PluggedCard card = cards.get(0);
				// actualStatus holds the status of the last card in the loop, which for uniform
				// mismatches is representative of all of them.
				LOG.error("Plugged card's PIN-Status '" + actualStatus + "' does not match the exected PIN-Status '" + expectedStatus +"'.");
				return new ValidationResult(false,
						Formatter.format("Der PIN-Status '{}' der zu prüfenden Karte entspricht nicht dem erwarteten PIN-Status '{}'.",
								actualStatus,
								expectedStatus));
			}
		}
	}
}
