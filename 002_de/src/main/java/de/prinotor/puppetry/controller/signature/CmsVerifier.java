/*
 * Verifies CMS signatures carried in a VerifyDocument request and reports one SignerInfo per
 * signer. verify picks the variant from which of the document's Base64Data and the signature
 * object's Base64Signature are present. It checks the bytes with CmsCrypto, then parses them again
 * as CMSSignedData to read signer details and certificates. The single validity result is copied
 * to every SignerInfo, which then feed an optional verification report and addSignerResults.
 * isQualified separately asks CmsCrypto about the signature, or about the document data when there
 * is no signature object.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signing.SignatureVariant;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import eu.europa.esig.dss.x509.CertificateToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.xml.datatype.DatatypeConfigurationException;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationReportType;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.OperatorCreationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verifier for CMS/PKCS#7 Signatures.
 */
public class CmsVerifier extends AbstractVerifier implements Verifier {

  private static final Logger logger = LoggerFactory.getLogger(CmsVerifier.class);

  private final PuppetryController controller;

  public CmsVerifier(final PuppetryController controller) {
    this.controller = controller;
  }

  @Override
  public boolean isQualified(final DocumentType document, final SignatureObject sigObject) {

    // Prefers the signature object's bytes; only a null signature object falls back to the
    // document's Base64Data. A CMSException is logged and answered with false instead of being
    // thrown.
    try {
      if (sigObject != null) {
        return CmsCrypto.isQualified(sigObject.getBase64Signature().getValue());
      }
      else {
        return CmsCrypto.isQualified(document.getBase64Data().getValue());
      }
    }
    catch (final CMSException e) {

      logger.error("Unable to perform QES/nonQES check. Reason: " + e.getMessage(), e);
      return false;
    }
  }

  @Override
  public PuppetryController getController() {
    return controller;
  }

  @Override
  @SneakyThrows
  public VerifyDocumentResponse verify(VerifyDocument parameter) {

    final var response = new VerifyDocumentResponse();

    try {
      boolean valid;

      final var docType = parameter.getDocument();
      final var sigObject = parameter.getSignatureObject();
      final var inputs = parameter.getOptionalInputs();
      CMSSignedData signedData = null;

      // The Optional chains make a null document, null signature object or missing Base64 part
      // count as absent instead of throwing.
      final var variant = SignatureVariant.of( //
          Optional.ofNullable(docType).map(DocumentType::getBase64Data).isPresent(), //
          Optional.ofNullable(parameter).map(VerifyDocument::getSignatureObject).map(SignatureObject::getBase64Signature).isPresent());

      switch (variant) {

        // Reads only the signature object's bytes and checks them as encapsulated signed data.
        case ENVELOPING:
          var bin = sigObject.getBase64Signature().getValue();
          // The output stream is not read afterwards; only the boolean is kept, and the bytes are
          // parsed once more to reach signer infos and certificates.
          valid = CmsCrypto.verifyEncapsulated(bin, new ByteArrayOutputStream());
          signedData = new CMSSignedData(bin);
          break;

        // Same as ENVELOPING, but the encapsulated signed data comes from the document's
        // Base64Data.
        case ENVELOPED:
          bin = docType.getBase64Data().getValue();
          valid = CmsCrypto.verifyEncapsulated(bin, new ByteArrayOutputStream());
          signedData = new CMSSignedData(bin);
          break;

        case DETACHED:
          var binData = docType.getBase64Data().getValue();
          var binSignature = sigObject.getBase64Signature().getValue();
          valid = CmsCrypto.verifyDetached(binData, binSignature);

          // Document and signature bytes are separate, so the content is wrapped in
          // CMSProcessableByteArray to build CMSSignedData with it as external content.
          final var content = new CMSProcessableByteArray(binData);
          signedData = new CMSSignedData(content, binSignature);
          break;

        // Any other variant ends verification with a SignatureException, which @SneakyThrows lets
        // through undeclared.
        default:
          var errorText = Formatter.format("Unsupported signature variant [{}]", variant);
          throw new SignatureException(errorText);
      }

      final var outputs = new VerifyDocumentResponse.OptionalOutputs();
      response.setOptionalOutputs(outputs);

      // Names every SignerInfo after the document's short text, or "Doc-1" when the document or
      // its short text is missing.
      var docName = parameter.getDocument() != null && parameter.getDocument().getShortText() != null ? parameter.getDocument().getShortText() : "Doc-1";
      List<SignerInfo> context = new ArrayList<>();

      for (final SignerInformation sigInfo : signedData.getSignerInfos().getSigners()) {
        // A signer whose certificate the SignedData lacks is not reported; valid is false then, and
        // without signers the result is INVALID.
        final var matches = signedData.getCertificates().getMatches(sigInfo.getSID());
        if (matches.isEmpty()) {
          continue;
        }
        // Only the first matching certificate is used for the subject and the certificate token.
        final var certHolder = (X509CertificateHolder) matches.iterator().next();

        // The signer name is the decimal serial number from the signer identifier.
        final var signerName = sigInfo.getSID().getSerialNumber().toString();
        // Takes the value of the first RDN of this attribute type in the certificate subject.
        final var subject = certHolder.getSubject().getRDNs(new ASN1ObjectIdentifier("2.5.4.3"))[0].getFirst().getValue().toString();
        // Falls back to the current time when the signed attributes carry no signing-time value.
        var timeStr = new Date();

        final var timestamp = getAttributeValue(sigInfo.getSignedAttributes(), PKCSObjectIdentifiers.pkcs_9_at_signingTime);
        if (timestamp != null) {
          timeStr = Time.getInstance(timestamp).getDate();
        }

        byte[] signature = sigInfo.getSignature();
        CertificateToken cert = new CertificateToken(CertificateWrapper.toJavaCertificate(certHolder));

        context.add(new SignerInfo(signerName, subject, valid, timeStr, signature, docName, cert));
      }

      // Verification Report
      final var returnReport = inputs != null ? inputs.getReturnVerificationReport() : null;
      // The report is built only when the optional inputs ask for one.
      if (returnReport != null) {
        final var report = new VerificationReportType();

        fillVerificationReport(context, returnReport, report);

        outputs.setVerificationReport(report);
      }

      // Passes the collected SignerInfo list to the inherited addSignerResults, after the optional
      // outputs are already set on the response.
      addSignerResults(parameter, response, context);

      return response;
    }
    catch (OperatorCreationException | CertificateException | CMSException | DatatypeConfigurationException | IOException e) {
      // Parsing, certificate and operator errors from any variant are logged and rethrown as a
      // SignatureException with the cause attached.
      logger.error("Unable to verify detached signature. Reason: " + e.getMessage(), e);
      throw new SignatureException("Unable to verify detached signature.", e);
    }
  }

  /**
   * Returns the first value of the given attribute, or null when the table is null, the attribute
   * is absent or it has no values.
   */
  private static ASN1Encodable getAttributeValue(final AttributeTable signedAttributes, final ASN1ObjectIdentifier attribute) {
    if (signedAttributes == null) {
      return null;
    }
    final var attr = signedAttributes.get(attribute);
    if (attr != null) {
      final var values = attr.getAttrValues();

      if (values != null && values.size() > 0) {
        return attr.getAttrValues().getObjectAt(0);
      }
    }
    return null;
  }

}
