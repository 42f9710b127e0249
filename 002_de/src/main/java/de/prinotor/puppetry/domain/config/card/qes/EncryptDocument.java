/*
 * Lists the possible answers to an encrypt-document request: no answer, four kinds of encrypted
 * base64 result, and a set of ConError codes that differs from the decrypt list, for example
 * adding E4105 and E4200. Non-error constants have a null conError, which getDescription uses to
 * decide whether to append a code.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

public enum EncryptDocument {

	NO_ANSWER("Keine Antwort"),

	XML_DOCUMENT("Verschlüsseltes XML-Dokument, base64"), XML_ELEMENT("Verschlüsselte XML-Elemente, base64"),
	BINAER_DOCUMENT("Base64-kodiertes verschlüsseltes Binär-Dokument"),
	S_MIME_MESSAGE("Base64-kodierte verschlüsselte S/MIME-Nachricht"),

	E4000(ConError.E4000_SYNTAX), E4004(ConError.E4004_INVALID_PRINCIPAL_ID),
	E4005(ConError.E4005_INVALID_CLIENTSYSTEM_ID), E4006(ConError.E4006_INVALID_WORKPLACE_ID),
	E4010(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM), E4011(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE),
	E4012(ConError.E4012_INVALID_PRINCIPAL_TERMINAL),
	E4014(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE), E4103(ConError.E4103_XML_ELEMENT_NOT_FOUND),
	E4104(ConError.E4104_XML_ELEMENT_NOT_UNIQUE_IDENTIFIED), E4105(ConError.E4105_HYBRID_ENCRYPTION_NOT_POSSIBLE),
	E4200(ConError.E4200_KEY_DOES_NOT_ALLOW_PERMITTED_ALGORITHM), E4001(ConError.E4001_INTERNAL),
	E4058(ConError.E4058_INVALID_CALL_FOR_CARD_TYPE);

	private final String value;
	private final ConError conError;

	EncryptDocument(String value) {
		this.value = value;
		this.conError = null;
	}

	EncryptDocument(ConError conError) {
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
	 * For an error such as E4105 the result is its ConError text plus " (Fehlercode <code>)"; for
	 * result constants only the label.
	 */
	public String getDescription() {
		return value + (this.conError != null ? " (Fehlercode " + this.conError.getCode() + ")" : "");
	}
}
