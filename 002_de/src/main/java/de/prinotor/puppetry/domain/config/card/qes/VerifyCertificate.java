/*
 * Lists certificate verification outcomes: VALID, or an invalid or inconclusive result tied to a
 * ConError. Error constants take their text from the ConError and record which
 * VerifyCertificateType group they belong to, and getDescription appends the error code only for
 * them.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;

/**
* TestCaseDefinition VerifyCertificate Result
*/
public enum VerifyCertificate
{
  /**
   * Built by the string constructor, so its verifyCertificateType and conError are both null;
   * getVerifyCertificateType returns null here, not VerifyCertificateType.VALID.
   */
  VALID("OK"),
  INVALID_1021_CERTIFICATE_NOT_VALID_TIME(VerifyCertificateType.INVALID, ConError.E1021_CERTIFICATE_NOT_VALID_TIME),
  INVALID_1024_CERTIFICATE_NOT_VALID_MATH(VerifyCertificateType.INVALID, ConError.E1024_OCSP_CHECK_REVOCATION_FAILED),
  INVALID_1044_CERT_UNKNOWN(VerifyCertificateType.INVALID, ConError.W1044_CERT_UNKNOWN),
  INVALID_1047_CERT_REVOKED(VerifyCertificateType.INVALID, ConError.W1047_CERT_REVOKED),
  /**
   * The two inconclusive constants are set apart from the four invalid ones only by their
   * VerifyCertificateType.
   */
  INCONCLUSIVE_1028_OCSP_CHECK_REVOCATION_FAILED(VerifyCertificateType.INCONCLUSIVE, ConError.W1028_OCSP_CHECK_REVOCATION_FAILED),
  INCONCLUSIVE_1032_OCSP_NOT_AVAILABLE(VerifyCertificateType.INCONCLUSIVE, ConError.E1032_OCSP_NOT_AVAILABLE);

  private final String value;
  private final VerifyCertificateType verifyCertificateType;
  private final ConError conError;

  VerifyCertificate(String value)
  {
    this.value = value;
    this.verifyCertificateType = null;
    this.conError = null;
  }

  VerifyCertificate(VerifyCertificateType verifyCertificateType, ConError conError) {
    this.value = conError.getErrorText();
    this.verifyCertificateType = verifyCertificateType;
    this.conError = conError;
  }

  public String getDescription() {
    return value + (conError != null ? " (Fehlercode " + conError.getCode() + ")" : "");
  }

  public String getValue()
  {
    return value;
  }

  public VerifyCertificateType getVerifyCertificateType()
  {
    return verifyCertificateType;
  }

  public ConError getConError()
  {
    return conError;
  }
}
