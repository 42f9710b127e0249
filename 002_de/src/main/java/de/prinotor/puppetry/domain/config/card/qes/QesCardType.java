/*
 * Card families with a wildcard, tested against CardType values.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.card.CardType;

public enum QesCardType {
	HBA("HBA"), SMCB("SMCB"), ANY("Any");
	
	private final String value;
	
	QesCardType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean isOfCardType(CardType cardType) {
		// Checked first, so ANY matches even a null cardType; other constants throw
		// NullPointerException on null, and unlisted card types give false.
		if (this.equals(QesCardType.ANY)) return true;
		switch (cardType) {
			case SMCB:
			case SMCB_G21: return this.equals(QesCardType.SMCB);
			case HBAX:
			case HBA_G21:
			case HBA_VK_QSIG:
			case HBA_VK_ZOD: return this.equals(QesCardType.HBA);
			default: return false;
		}
	}
}
