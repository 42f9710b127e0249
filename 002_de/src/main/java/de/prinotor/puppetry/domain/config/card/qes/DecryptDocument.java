/*
 * Lists the possible answers to a decrypt-document request: no answer, four kinds of decrypted
 * base64 result, and errors taken from ConError. Result constants carry only a German label; error
 * constants take their label from the ConError and keep it for its code. getDescription joins both
 * into one display text.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

public enum DecryptDocument {

	NO_ANSWER("Keine Antwort"),

	XML_DOCUMENT("Entschlüsseltes XML-Dokument, base64"), XML_ELEMENT("Entschlüsseltes XML-Element, base64"),
	CMS_DOCUMENT("Entschlüsseltes CMS-Dokument, base64"), S_MIME_MESSAGE("Entschlüsselte S/MIME-Nachricht, base64"),

	E4000(ConError.E4000_SYNTAX), E4004(ConError.E4004_INVALID_PRINCIPAL_ID),
	E4005(ConError.E4005_INVALID_CLIENTSYSTEM_ID), E4006(ConError.E4006_INVALID_WORKPLACE_ID),
	E4010(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM), E4011(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE),
	E4012(ConError.E4012_INVALID_PRINCIPAL_TERMINAL),
	E4014(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE), E4069(ConError.E4069_CORRUPTED_CYPHER),
	E4079(ConError.E4079_MISSING_KEYDATA), E4085(ConError.E4085_ACCESS_NOT_ALLOWED), E4093(ConError.E4093_CARD_OCCUPIED),
	E4094(ConError.E4094_CARD_TIMEOUT), E4103(ConError.E4103_XML_ELEMENT_NOT_FOUND),
	E4104(ConError.E4104_XML_ELEMENT_NOT_UNIQUE_IDENTIFIED), E4106(ConError.E4106_WRONG_KEY),
	E4107(ConError.E4107_HYBRID_DECRYPTION_NOT_POSSIBLE),
	E4201(ConError.E4201_CRYPTOGRATHIC_ALGORITHM_NOT_SUPPORTED), E4001(ConError.E4001_INTERNAL),
	E4058(ConError.E4058_INVALID_CALL_FOR_CARD_TYPE);

	private final String value;
	private final ConError conError;

	DecryptDocument(String value) {
		this.value = value;
		this.conError = null;
	}

	/**
	 * Reads getErrorText while the enum initialises, so every ConError passed here has to be
	 * non-null or class loading fails.
	 */
	DecryptDocument(ConError conError) {
		this.value = conError.getErrorText();
		this.conError = conError;
	}
	
	public String getValue() {
		return value;
	}
	
	public ConError getConError() {
		return conError;
	}

	/**
	 * Example: NO_ANSWER gives "Keine Antwort"; E4000 gives the E4000_SYNTAX text followed by "
	 * (Fehlercode ", its code and ")".
	 */
	public String getDescription() {
		return value + (this.conError != null ? " (Fehlercode " + this.conError.getCode() + ")" : "");
	}	
}
