/*
 * Holds one QES card configuration as a plain mutable bean: a boolean flag plus one chosen value
 * per card operation, such as the outcome picked for signing, verifying, reading card certificates
 * or checking a certificate. Each getter returns exactly what its setter last stored, with no
 * validation or copying. Object fields start as null, so reading an operation that was never
 * configured gives null rather than a default outcome such as NO_ANSWER.
 */
package de.prinotor.puppetry.domain.config.card.qes;

/**
* QES Kartendaten
*/
public class QesData
{
  /**
   * A primitive, so it reads false until setMgmLuSak is called, unlike the object fields below.
   */
  private boolean mgmLuSak;
  private SignDocument signDocument;
  private VerifyDocument verifyDocument;
  /**
   * The bean property is jobNumber, because the accessors are named after this field and not after
   * the GetJobNumber type.
   */
  private GetJobNumber jobNumber;
  private StopSignature stopSignature;
  private DecryptDocument decryptDocument;
  private EncryptDocument encryptDocument;
  private ExternalAuthenticate externalAuthenticate;
  private ReadCardCertificate readCardCertificate;
  private VerifyCertificate verifyCertificate;
  /**
   * Set and read only through getOid and setOid; it has no default value.
   */
  private OID oid;

  public boolean isMgmLuSak()
  {
    return mgmLuSak;
  }

  public void setMgmLuSak(boolean mgmLuSak)
  {
    this.mgmLuSak = mgmLuSak;
  }

  public SignDocument getSignDocument()
  {
    return signDocument;
  }

  public void setSignDocument(SignDocument signDocument)
  {
    this.signDocument = signDocument;
  }

  public VerifyDocument getVerifyDocument()
  {
    return verifyDocument;
  }

  public void setVerifyDocument(VerifyDocument verifyDocument)
  {
    this.verifyDocument = verifyDocument;
  }

  public GetJobNumber getJobNumber()
  {
    return jobNumber;
  }

  public void setJobNumber(GetJobNumber jobNumber)
  {
    this.jobNumber = jobNumber;
  }

  public StopSignature getStopSignature()
  {
    return stopSignature;
  }

  public void setStopSignature(StopSignature stopSignature)
  {
    this.stopSignature = stopSignature;
  }

  public DecryptDocument getDecryptDocument()
  {
    return decryptDocument;
  }

  public void setDecryptDocument(DecryptDocument decryptDocument)
  {
    this.decryptDocument = decryptDocument;
  }

  public EncryptDocument getEncryptDocument()
  {
    return encryptDocument;
  }

  public void setEncryptDocument(EncryptDocument encryptDocument)
  {
    this.encryptDocument = encryptDocument;
  }

  public ExternalAuthenticate getExternalAuthenticate()
  {
    return externalAuthenticate;
  }

  public void setExternalAuthenticate(ExternalAuthenticate externalAuthenticate)
  {
    this.externalAuthenticate = externalAuthenticate;
  }

  public ReadCardCertificate getReadCardCertificate()
  {
    return readCardCertificate;
  }

  public void setReadCardCertificate(ReadCardCertificate readCardCertificate)
  {
    this.readCardCertificate = readCardCertificate;
  }

  public VerifyCertificate getVerifyCertificate()
  {
    return verifyCertificate;
  }

  public void setVerifyCertificate(VerifyCertificate verifyCertificate)
  {
    this.verifyCertificate = verifyCertificate;
  }

  public OID getOid()
  {
    return oid;
  }

  public void setOid(OID oid)
  {
    this.oid = oid;
  }
}
