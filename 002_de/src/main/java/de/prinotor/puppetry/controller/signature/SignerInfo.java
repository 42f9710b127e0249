/*
 * Holds one signer's verification details; CmsVerifier builds one for each signer and passes the
 * list on to report filling. Name, subject and validity can be changed later, while signing time,
 * signature bytes, document name and certificate are fixed by the constructor.
 */
package de.prinotor.puppetry.controller.signature;

import eu.europa.esig.dss.x509.CertificateToken;

import java.util.Date;

import org.bouncycastle.cms.CMSSignedData;

public class SignerInfo {

  private String             signerName;
  private String             subject;
  private boolean            valid;
  private final Date         signingTime;
  private final byte[]       signature;
  private final String       documentName;
  private final CertificateToken   certificate;
  /**
   * Not set by the constructor, so it stays null until setCmsData is called.
   */
  private CMSSignedData          cmsData;
  /**
   * Stays null unless setInfo supplies extra text.
   */
  private String             info = null;

  public SignerInfo(final String signerName, final String subject, final boolean valid, final Date signingTime, //
      final byte[] signature, final String documentName, final CertificateToken certificate) {

    this.signerName   = signerName;
    this.subject      = subject;
    // CmsVerifier passes one overall verification result here, so all signers of one CMS document
    // share the same value.
    this.valid        = valid;
    this.signingTime  = signingTime;
    this.signature    = signature;
    this.documentName = documentName;
    this.certificate  = certificate;
  }

  public String getSignerName() {
    return signerName;
  }

  public void setSignerName(String signerName) {
    this.signerName = signerName;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public void setCmsData(final CMSSignedData cmsData) {
    this.cmsData = cmsData;
  }

  public CMSSignedData getCmsData() {
    return cmsData;
  }

  public Date getSigningTime() {
    return signingTime;
  }

  /**
   * Returns the same array that was given to the constructor.
   */
  public byte[] getSignature() {
    return signature;
  }

  public String getDocumentName() {
    return documentName;
  }

  public CertificateToken getCertificate() {
    return certificate;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

}
