/*
 * Lists the results a document verification can be set to return: NO_ANSWER, or one connector
 * error whose text and code come from ConError. The string constructor leaves conError null, and
 * getDescription relies on that null to leave out the " (Fehlercode …)" suffix.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

/**
* TestCaseDefinition VerifyDocument Result
*/
public enum VerifyDocument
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
  E4125(ConError.E4125_LU_SAK_NOT_ACTIVATED),

  /**
   * From here on the constants are errors about verification itself, such as an internal error, an
   * invalid signature or a signing certificate that cannot be resolved.
   */
  E4001(ConError.E4001_INTERNAL),
  E4115(ConError.E4115_INVALID_SIGNATURE),
  E4124(ConError.E4124_DOCUMENT_NOT_CONFORM_TO_QES_RULES),
  E4206(ConError.E4206_UNABLE_TO_RESOLVE_SIGNATURE_CERTIFICATE),
  E4208(ConError.E4208_DOCUMENT_NOT_CONFORMING_SIGNATURE_FORMAR_PROFILES);

  private final String value;
  private final ConError conError;

  VerifyDocument(String value)
  {
    this.value = value;
    this.conError = null;
  }

  /**
   * Reads the error text at once, so the ConError passed in must be non-null.
   */
  VerifyDocument(ConError conError) {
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
