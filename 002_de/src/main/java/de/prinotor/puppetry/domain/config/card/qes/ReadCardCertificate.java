/*
 * Lists the possible results of reading certificates from a card, each either a success naming the
 * certificates read or a connector error. Success constants use the first constructor with a
 * display text, the card type they belong to and the certificate references read. Error constants
 * use the second constructor, which takes its text from the ConError and fixes card type ANY and
 * an empty reference list. getDescription joins the text with the error code, so only error
 * constants get the code suffix.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.puppetry.domain.config.connection.ConError;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;

import java.util.Arrays;
import java.util.List;

/**
* TestCaseDefinition ReadCardCertificate Result
*/
public enum ReadCardCertificate
{
  /**
   * Uses the success constructor with no references, so it has no ConError and its description is
   * just the text.
   */
  NO_ANSWER("Keine Antwort", QesCardType.ANY, Arrays.asList()),
  /**
   * The HBA constants cover every non-empty combination of the AUT, ENC and QES references, seven
   * in all, listed in that fixed order.
   */
  C_HP_AUT("C.HP.AUT.2048", QesCardType.HBA, Arrays.asList(CertRefEnum.C_AUT)),
  C_HP_ENC("C.HP.ENC.2048", QesCardType.HBA, Arrays.asList(CertRefEnum.C_ENC)),
  C_HP_QES("C.HP.QES.2048, C.HP.QES-AC1, C.HP.QES-AC2, C.HP.QES-AC3", QesCardType.HBA, Arrays.asList(CertRefEnum.C_QES)),
  C_HP_AUT_ENC("C.HP.AUT.2048 und C.HP.ENC.2048", QesCardType.HBA, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_ENC)),
  C_HP_AUT_QES("C.HP.AUT.2048 und C.HP.QES.2048, C.HP.QES-AC1, C.HP.QES-AC2, C.HP.QES-AC3", QesCardType.HBA, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_QES)),
  C_HP_ENC_QES("C.HP.ENC.2048 und C.HP.QES.2048, C.HP.QES-AC1, C.HP.QES-AC2, C.HP.QES-AC3", QesCardType.HBA, Arrays.asList(CertRefEnum.C_ENC, CertRefEnum.C_QES)),
  C_HP_AUT_ENC_QES("C.HP.AUT.2048, C.HP.ENC.2048 und C.HP.QES.2048, C.HP.QES-AC1, C.HP.QES-AC2, C.HP.QES-AC3", QesCardType.HBA, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_ENC, CertRefEnum.C_QES)),

  /**
   * The SMCB constants mirror the HBA set but use the SIG reference in place of QES, again all
   * seven combinations.
   */
  C_HCI_AUT("C.HCI.AUT.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_AUT)),
  C_HCI_ENC("C.HCI.ENC.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_ENC)),
  C_HCI_SIG("C.HCI.SIG.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_SIG)),
  C_HCI_AUT_ENC("C.HCI.AUT.2048, C.HCI.ENC.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_ENC)),
  C_HCI_AUT_SIG("C.HCI.AUT.2048, C.HCI.SIG.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_SIG)),
  C_HCI_ENC_SIG("C.HCI.ENC.2048, C.HCI.SIG.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_ENC, CertRefEnum.C_SIG)),
  C_HCI_AUT_ENC_SIG("C.HCI.AUT.2048,C.HCI.ENC.2048, C.HCI.SIG.2048", QesCardType.SMCB, Arrays.asList(CertRefEnum.C_AUT, CertRefEnum.C_ENC, CertRefEnum.C_SIG)),

  /**
   * Error constants carry no certificate references, so getCertTypes returns an empty list for
   * them.
   */
  E4000(ConError.E4000_SYNTAX),
  E4004(ConError.E4004_INVALID_PRINCIPAL_ID),
  E4005(ConError.E4005_INVALID_CLIENTSYSTEM_ID),
  E4006(ConError.E4006_INVALID_WORKPLACE_ID),
  E4010(ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM),
  E4011(ConError.E4011_INVALID_PRINCIPAL_WORKPLACE),
  E4012(ConError.E4012_INVALID_PRINCIPAL_TERMINAL),
  E4014(ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE),
  E4093(ConError.E4093_CARD_OCCUPIED),

  E4149(ConError.E4149_INVALID_CERT_REFERENCE),
  E4090(ConError.E4090_ACCESS_TO_EHC_NOT_PERMITTED);

  private final String value;
  private final ConError conError;
  private final QesCardType qesCardType;
  private final List<CertRefEnum> certTypes;

  ReadCardCertificate(String value, QesCardType qesCardType, List<CertRefEnum> certTypes)
  {
    this.value = value;
    this.conError = null;
    this.qesCardType = qesCardType;
    this.certTypes = certTypes;
  }

  /**
   * The ConError must be non-null, since its error text is read at once; a null would fail while
   * the enum class initialises.
   */
  ReadCardCertificate(ConError conError) {
    this.value = conError.getErrorText();
    this.conError = conError;
    this.certTypes = Arrays.asList();
    this.qesCardType = QesCardType.ANY;
  }

  /**
   * For E4093 this gives the error text, then " (Fehlercode ", the code and ")"; for C_HP_AUT it
   * gives just "C.HP.AUT.2048".
   */
  public String getDescription() {
    return value + (conError != null ? " (Fehlercode " + conError.getCode() + ")" : "");
  }

  public String getValue()
  {
    return value;
  }

  public ConError getConError()
  {
    return conError;
  }

  public QesCardType getQesCardType()
  {
    return qesCardType;
  }

  /**
   * Returns the constant's own fixed-size list from Arrays.asList, shared by every caller; adding
   * or removing elements throws UnsupportedOperationException.
   */
  public List<CertRefEnum> getCertTypes()
  {
    return certTypes;
  }
}
