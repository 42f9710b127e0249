/*
 * Lists the results a document signing can be set to return: NO_ANSWER, or one connector error
 * whose text and code come from ConError. The string constructor leaves conError null, and
 * getDescription uses that null to leave out the error code suffix.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

/**
* TestCaseDefinition SignDocument Result
*/
public enum SignDocument
{
  NO_ANSWER("Keine Antwort"),
  E4000(ConError.E4000_SYNTAX),
  E4004(ConError.E4004_INVALID_PRINCIPAL_ID),
  E4005(ConError.E4005_INVALID_CLIENTSYSTEM_ID),
  E4006(ConError.E4006_INVALID_WORKPLACE_ID),
  E4010(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM),
  E4011(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE),
  E4012(ConError.E4012_INVALID_PRINCIPAL_TERMINAL),
  E4014(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE),
  E4093(ConError.E4093_CARD_OCCUPIED),
  E4125(ConError.E4125_LU_SAK_NOT_ACTIVATED),

  /**
   * Besides the shared principal, card and LU_SAK errors above, these last three are errors about
   * signing itself: document format, signature type or variant, and card type.
   */
  E4110(ConError.E4110_INVALID_DOCUMENT_FORMAT),
  E4111(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT),
  E4126(ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE);

  private final String value;
  private final ConError conError;

  SignDocument(String value)
  {
    this.value = value;
    this.conError = null;
  }

  /**
   * Takes the text straight from the ConError, so the argument must be non-null.
   */
  SignDocument(ConError conError) {
    this.value = conError.getErrorText();
    this.conError = conError;
  }

  public String getValue()
  {
    return value;
  }

  public ConError getConError()
  {
    return conError;
  }

  public String getDescription() {
    return value + (conError != null ? " (Fehlercode " + conError.getCode() + ")" : "");
  }
}
