/*
 * Lists the possible answers to an external-authenticate request: no answer, eight non-qualified
 * signature variants split by HBA or SMC-B card and by bit length, and ConError codes. Besides the
 * label and error, each constant records which QesCardType it applies to and an optional required
 * bit length, so callers can filter answers against a card through QesCardType.isOfCardType.
 * getDescription builds the display text the same way as the other answer enums here.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

public enum ExternalAuthenticate {

	NO_ANSWER("Keine Antwort", QesCardType.ANY),
	
	NOT_QUALIFIED_256_RSASSA_PSS_HBA("Nicht-qualifiziert, 256 Bit, RSASSA-PSS, HBA", QesCardType.HBA, 256),
	
	NOT_QUALIFIED_256_RSASSA_PSS_SMCB("Nicht-qualifiziert, 256 Bit, RSASSA-PSS, SMC-B", QesCardType.SMCB, 256),
	
	NOT_QUALIFIED_256_RSASSA_PKCS1_V1_5_HBA("Nicht-qualifiziert, 256 Bit, RSASSA-PKCS1-v1_5, HBA", QesCardType.HBA, 256),
	
	NOT_QUALIFIED_256_RSASSA_PKCS1_V1_5_SMCB("Nicht-qualifiziert, 256 Bit, RSASSA-PKCS1-v1_5, SMC-B", QesCardType.SMCB, 256),
	
	NOT_QUALIFIED_384_RSASSA_PKCS1_V1_5_HBA("Nicht-qualifiziert, 384 Bit, RSASSA-PKCS1-v1_5, HBA", QesCardType.HBA, 384),
	
	NOT_QUALIFIED_384_RSASSA_PKCS1_V1_5_SMCB("Nicht-qualifiziert, 384 Bit, RSASSA-PKCS1-v1_5, SMC-B", QesCardType.SMCB, 384),
	
	NOT_QUALIFIED_512_RSASSA_PKCS1_V1_5_HBA("Nicht-qualifiziert, 512 Bit, RSASSA-PKCS1-v1_5, HBA", QesCardType.HBA, 512),
	
	NOT_QUALIFIED_512_RSASSA_PKCS1_V1_5_SMCB("Nicht-qualifiziert, 512 Bit, RSASSA-PKCS1-v1_5, SMC-B", QesCardType.SMCB, 512),
	
	E4000(ConError.E4000_SYNTAX),
	E4004(ConError.E4004_INVALID_PRINCIPAL_ID),
	E4005(ConError.E4005_INVALID_CLIENTSYSTEM_ID),
	E4006(ConError.E4006_INVALID_WORKPLACE_ID),
	E4010(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM),
	E4011(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE),
	E4012(ConError.E4012_INVALID_PRINCIPAL_TERMINAL),
	E4014(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE),
	E4111(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT),
	E4058(ConError.E4058_INVALID_CALL_FOR_CARD_TYPE),
	E4085(ConError.E4085_ACCESS_NOT_ALLOWED),
	E4093(ConError.E4093_CARD_OCCUPIED),
	E4094(ConError.E4094_CARD_TIMEOUT);

	private final String value;
	private final ConError conError;
	/**
	 * ANY for NO_ANSWER and every error constant, so those match any card type.
	 */
	private final QesCardType qesCardType;
	/**
	 * Null unless a length is given; only the signature variants set it, to 256, 384 or 512,
	 * repeating the number shown in their labels.
	 */
	private final Integer requiredBitLength;

	ExternalAuthenticate(String value, QesCardType qesCardType, Integer requiredBitLength) {
		this.value = value;
		this.conError = null;
		this.qesCardType = qesCardType;
		this.requiredBitLength = requiredBitLength;
	}
	
	ExternalAuthenticate(String value, QesCardType qesCardType) {
		this.value = value;
		this.conError = null;
		this.qesCardType = qesCardType;
		this.requiredBitLength = null;
	}	

	ExternalAuthenticate(ConError conError) {
		this.value = conError.getErrorText();
		this.conError = conError;
		this.qesCardType = QesCardType.ANY;
		this.requiredBitLength = null;
	}
	
	public String getValue() {
		return value;
	}

	public ConError getConError() {
		return conError;
	}
	
	public QesCardType getQesCardType() {
		return qesCardType;
	}

	public String getDescription() {
		return value + (this.conError != null ? " (Fehlercode " + this.conError.getCode() + ")" : "");
	}

	/**
	 * Boxed Integer, so callers must check for null before unboxing, which throws
	 * NullPointerException for NO_ANSWER and the error constants.
	 */
	public Integer getRequiredBitLength() {
		return requiredBitLength;
	}

}
