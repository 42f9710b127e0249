/*
 * Verifies XML signatures from a VerifyDocument request and answers with a single overall result.
 * verify picks the variant from whether the document and the signature object are non-null. It
 * gathers the document bytes and, for detached signatures, separate signature bytes, marshalling
 * the Signature element when no Base64 form exists. SignatureValidator checks these bytes; any
 * invalid entry yields one INVALID result, otherwise one VALID result, stamped with the current
 * system time. isQualified always returns true.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signing.ReportScope;
import de.prinotor.puppetry.controller.signing.ResultCollector;
import de.prinotor.puppetry.controller.signing.SignatureVariant;
import de.prinotor.puppetry.controller.signing.TimestampSource;
import de.prinotor.puppetry.controller.signing.VerificationStatus;
import de.prinotor.puppetry.controller.signing.result.VerificationEntry;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.VerificationResultType;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import java.io.StringWriter;
import java.security.SignatureException;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationReportType;

import org.etsi.uri._01903.v1_3.QualifyingPropertiesType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig_.SignatureType;

public class XmlVerifier extends AbstractVerifier implements Verifier {

  private static final Logger logger = LoggerFactory.getLogger(XmlVerifier.class);

  private final PuppetryController controller;

  public XmlVerifier(final PuppetryController controller) {
    this.controller = controller;
  }

  @Override
  public boolean isQualified(DocumentType docType, SignatureObject signature) {
    // Reports every XML signature as qualified without looking at either argument.
    return true;
  }

  @Override
  public PuppetryController getController() {
    return this.controller;
  }

  @Override
  @SneakyThrows
  public VerifyDocumentResponse verify(VerifyDocument parameter) {

    try {
      final var docType = parameter.getDocument();
      final var sigObject = parameter.getSignatureObject();
      // Only whether the objects themselves are null decides the variant; their inner Base64 parts
      // are not checked here.
      final var variant = SignatureVariant.of(docType != null, sigObject != null);

      final var optionals = parameter.getOptionalInputs();

      final var response = new VerifyDocumentResponse();
      final var collector = new ResultCollector();

      final var report = new VerificationReportType();
      final var optOut = new VerifyDocumentResponse.OptionalOutputs();

      // init params
      byte[] docBytes = null;
      // Remains null for every variant except DETACHED.
      byte[] sigXmlBytes = null;

      // update params depending on the signature variant
      switch (variant) {

        case ENVELOPING:
          // A Base64 signature is used when present; otherwise the structured Signature element is
          // turned into XML bytes.
          if (sigObject.getBase64Signature() != null) {
            docBytes = sigObject.getBase64Signature().getValue();
          }
          else {
            docBytes = marshalSignature(sigObject);
          }
          break;

        case ENVELOPED:
          // Base64XML is preferred; otherwise the document's Base64Data value is used.
          if (docType.getBase64XML() != null) {
            docBytes = docType.getBase64XML();
          }
          else {
            docBytes = docType.getBase64Data().getValue();
          }
          break;

        // Needs both inputs: the document bytes, chosen as in ENVELOPED, and the signature bytes,
        // chosen as in ENVELOPING.
        case DETACHED:
          if (docType.getBase64XML() != null) {
            docBytes = docType.getBase64XML();
          }
          else {
            docBytes = docType.getBase64Data().getValue();
          }
          if (sigObject.getBase64Signature() != null) {
            sigXmlBytes = sigObject.getBase64Signature().getValue();
          }
          else {
            sigXmlBytes = marshalSignature(sigObject);
          }
          break;

        // Any other variant is rejected with a SignatureException, thrown undeclared through
        // @SneakyThrows.
        default:
          var errorText = Formatter.format("Unsupported signature variant [{}]", variant);
          throw new SignatureException(errorText);
      }

      // Do Verification
      var context = SignatureValidator.validateSignatures(docBytes, sigXmlBytes,
          parameter.getDocument() != null && parameter.getDocument().getShortText() != null ? parameter.getDocument().getShortText() : "Doc-1");

      // The report is always attached, but it stays empty unless a verification report was
      // requested.
      optOut.setVerificationReport(report);
      response.setOptionalOutputs(optOut);

      // allMatch is true for an empty list, so a validation that returns no entries is reported as
      // VALID.
      var verificationFailed = context.stream().allMatch(c -> c.isValid()) == false;

      if (verificationFailed) {
        // One entry covers the whole request, whatever the number of signatures validated.
        collector.add(new VerificationEntry("Signature", ReportScope.INCORRECT_SIGNATURE, VerificationStatus.INVALID, null));
      }
      else {
        collector.add(new VerificationEntry("Signature", ReportScope.ON_ALL_DOCUMENTS, VerificationStatus.VALID, null));
      }

      // Verification Report fill
      if (optionals != null && optionals.getReturnVerificationReport() != null) {
        fillVerificationReport(context, optionals.getReturnVerificationReport(), report);
      }

      // Return
      var gMonth = new GregorianCalendar();
      gMonth.setTime(new Date());
      XMLGregorianCalendar verificationTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(gMonth);

      response.setVerificationResult(new VerificationResultType(collector.build(), TimestampSource.SYSTEM_TIMESTAMP.name(), verificationTime));

      return response;
    }
    catch (DatatypeConfigurationException e) {
      // Also reached when marshalSignature fails, since it rethrows JAXB errors as
      // DatatypeConfigurationException; the error is logged and rethrown as a SignatureException.
      String errorText = "Unable to verify Signature of Document. Reason: " + e.getMessage();
      logger.error(errorText, e);
      throw new SignatureException(errorText, e);
    }
  }

  /**
   * Serializes the signature object's Signature content to XML bytes, using a JAXB context that
   * knows the signature and qualifying-properties types.
   */
  private static byte[] marshalSignature(final SignatureObject sigObject) throws DatatypeConfigurationException {
    try {
      final var context = JAXBContext.newInstance( //
          SignatureType.class, //
          QualifyingPropertiesType.class);

      final var marshaller = context.createMarshaller();

      final QName qName = new QName("http://www.w3.org/2000/09/xmldsig#", "Signature");
      // SignatureType is wrapped in a JAXBElement so it is marshalled under the Signature element
      // name in the XML-DSig namespace.
      final JAXBElement<SignatureType> sigElement = new JAXBElement<SignatureType>(qName, SignatureType.class, sigObject.getSignature());

      final var writer = new StringWriter();
      marshaller.marshal(sigElement, writer);
      return writer.toString().getBytes();
    }
    catch (final JAXBException e) {
      logger.error("Could marshall Signature element", e);
      throw new DatatypeConfigurationException("Could marshall Signature element", e);
    }
  }

}
