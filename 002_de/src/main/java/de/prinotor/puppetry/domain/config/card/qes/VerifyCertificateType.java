/*
 * Groups certificate verification results into valid, invalid and inconclusive, each with a
 * display label that getValue returns.
 */
package de.prinotor.puppetry.domain.config.card.qes;

/**
* TestCaseDefinition VerifyCertificateType Result
*/
public enum VerifyCertificateType
{
  VALID("Valide"),
  INVALID("Invalide"),
  INCONCLUSIVE("Inconclusive");

  private final String value;

  VerifyCertificateType(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return value;
  }
}
