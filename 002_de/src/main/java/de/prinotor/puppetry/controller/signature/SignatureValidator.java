/*
 * Parses signed bytes with DSS, reads every signature it finds and turns each into a SignerInfo
 * with validity, signing time, first certificate and, for XAdES, the raw signature value. The
 * single static method keeps no state between calls, and input without any signature ends in a
 * SignatureException.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.commons.crypt.cert.CertificateWrapper;

import eu.europa.esig.dss.DSSDocument;
import eu.europa.esig.dss.InMemoryDocument;
import eu.europa.esig.dss.validation.AdvancedSignature;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.validation.SignedDocumentValidator;
import eu.europa.esig.dss.x509.CertificateToken;
import eu.europa.esig.dss.xades.validation.XAdESSignature;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * Checks the XML signatures (XMLDSig/XAdES) of a document with DSS: signature value and references
 * are verified; certificate path and revocation are not.
 */
public final class SignatureValidator {

  private SignatureValidator() {
  }

  /**
   * One SignerInfo per signature. Without a detached signature the signatures are taken from the
   * document; with one, the document is its detached content.
   */
  public static List<SignerInfo> validateSignatures(final byte[] document, final byte[] detachedSignature, final String documentName)
      throws SignatureException {

    // DSS parses the signature bytes when they are given, so it detects the signature format from
    // them and not from the document; both get the same documentName.
    final DSSDocument signed = new InMemoryDocument(detachedSignature != null ? detachedSignature : document, documentName);
    final SignedDocumentValidator validator = SignedDocumentValidator.fromDocument(signed);
    validator.setCertificateVerifier(new CommonCertificateVerifier());
    if (detachedSignature != null) {
      validator.setDetachedContents(Collections.<DSSDocument>singletonList(new InMemoryDocument(document, documentName)));
    }

    final List<SignerInfo> result = new ArrayList<>();
    for (final AdvancedSignature signature : validator.getSignatures()) {
      // The integrity check fills the cryptographic verification that the next line reads, so it
      // has to run first.
      signature.checkSignatureIntegrity();
      final boolean valid = signature.getSignatureCryptographicVerification().isSignatureValid();
      // Only the first certificate DSS lists for the signature is used; with none, subject, serial
      // number and certificate all stay null.
      final CertificateToken certificate = signature.getCertificates().isEmpty() ? null : signature.getCertificates().get(0);
      final var holder = certificate != null ? CertificateWrapper.toBouncyCastle(certificate.getCertificate()) : null;
      final String subject = holder != null ? IETFUtils.valueToString(holder.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue()) : null;
      // signerName carries the certificate's serial number in decimal.
      final String signerName = holder != null ? holder.getSerialNumber().toString() : null;
      // The MIME decoder skips the line breaks that XML signature values often contain; signatures
      // other than XAdES get no value.
      final byte[] value = signature instanceof XAdESSignature
          ? Base64.getMimeDecoder().decode(((XAdESSignature) signature).getSignatureValue().getTextContent()) : null;
      result.add(new SignerInfo(signerName, subject, valid, signature.getSigningTime(), value, documentName, certificate));
    }
    // Callers can rely on a non-empty list.
    if (result.isEmpty()) {
      throw new SignatureException("Das Dokument [" + documentName + "] enthält keine Signatur");
    }
    return result;
  }
}
