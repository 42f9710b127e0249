/*
 * Lists the outcomes for stopping a signature: NO_ANSWER, or a connector error whose text comes
 * from ConError; getDescription adds the error code only for the error constants.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

/**
* TestCaseDefinition StopSignature Result
*/
public enum StopSignature
{
  NO_ANSWER("Keine Antwort"),
  E4000(ConError.E4000_SYNTAX),
  E4004(ConError.E4243);

  private final String value;
  private final ConError conError;

  StopSignature(String value)
  {
    this.value = value;
    this.conError = null;
  }

  /**
   * The ConError must be non-null, as its text becomes the value.
   */
  StopSignature(ConError conError) {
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
