/*
 * Builds the answer parts of a document verification from a list of signers that have already been
 * checked. fillVerificationReport appends one DSS-X individual report per signer to a given
 * verification report, combining the signer's own result with the certificate status from the
 * configured OCSP store. addSignerResults sets the response's VerificationResult from the same
 * list. Subclasses supply the controller, through which the configuration is reached.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signing.ReportScope;
import de.prinotor.puppetry.controller.signing.ResultCollector;
import de.prinotor.puppetry.controller.signing.TimestampSource;
import de.prinotor.puppetry.controller.signing.VerificationStatus;
import de.prinotor.puppetry.controller.signing.result.VerificationEntry;
import de.prinotor.puppetry.domain.config.ocsp.OCSPStatus;
import de.dranovia.ws.conn.signatureservice.v7.VerificationResultType;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import oasis.names.tc.dss._1_0.core.schema.AnyType;
import oasis.names.tc.dss._1_0.core.schema.Result;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.CertificatePathValidityType;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.DetailedSignatureReportType;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.IndividualReportType;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.ReturnVerificationReport;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.SignatureValidityType;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.SignedObjectIdentifierType;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationReportType;

/**
 * Base of the verifiers: turns the signers found in a signature into the VerificationResult and the
 * DSS-X verification report.
 */
public abstract class AbstractVerifier {

  /**
   * ResultMajor values of the report: signers that verified get Success, the others get
   * RequesterError.
   */
  private static final String RESULT_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
  private static final String RESULT_REQUESTER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError";
  /**
   * Detail codes used both for the mathematical check and for the certificate path summary.
   */
  private static final String DETAIL_VALID = "urn:oasis:names:tc:dss:1.0:detail:valid";
  private static final String DETAIL_INVALID = "urn:oasis:names:tc:dss:1.0:detail:invalid";
  private static final String DETAIL_INDETERMINED = "urn:oasis:names:tc:dss:1.0:detail:indetermined";
  /**
   * The name under which the detailed report is wrapped into the untyped Details element, so it is
   * written as a DetailedSignatureReport element in the DSS-X report namespace.
   */
  private static final QName DETAILED_SIGNATURE_REPORT =
      new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", "DetailedSignatureReport");

  /**
   * Called once for each signer, so the OCSP configuration in place during the verification
   * applies.
   */
  public abstract PuppetryController getController();

  /**
   * One IndividualReport per signer: its signature value, whether it verified and the status of its
   * certificate, which the configured OCSP store gives by the certificate's common name.
   */
  protected void fillVerificationReport(final List<SignerInfo> signers, final ReturnVerificationReport request,
      final VerificationReportType report) throws DatatypeConfigurationException {

    // Reports are appended in signer order to whatever the report already holds; an empty list
    // adds nothing.
    for (final SignerInfo signer : signers) {
      final var identifier = new SignedObjectIdentifierType();
      identifier.setSignatureValue(signer.getSignature());

      final var result = new Result();
      result.setResultMajor(signer.isValid() ? RESULT_SUCCESS : RESULT_REQUESTER_ERROR);
      // The minor code names the scope: all documents for a valid signer, an incorrect signature
      // otherwise.
      result.setResultMinor((signer.isValid() ? ReportScope.ON_ALL_DOCUMENTS : ReportScope.INCORRECT_SIGNATURE).getUri());

      final var signatureOk = new SignatureValidityType();
      signatureOk.setSigMathOK(detail(signer.isValid() ? DETAIL_VALID : DETAIL_INVALID, null));

      // The status comes from configuration and does not depend on whether the signature itself
      // verified, so an invalid signature may still show a valid path.
      final OCSPStatus status = getController().getConfig().getAuthenticationStore().getOcspStore().getOCSPStatus(signer.getSubject());
      final var pathValidity = new CertificatePathValidityType();
      // GOOD maps to valid and REVOKED to invalid; any other status is indetermined. The status
      // URI becomes the minor code, and an empty URI is left out as null.
      pathValidity.setPathValiditySummary(detail(status == OCSPStatus.GOOD ? DETAIL_VALID
          : status == OCSPStatus.REVOKED ? DETAIL_INVALID : DETAIL_INDETERMINED, status.getUri().isEmpty() ? null : status.getUri()));

      final var detailed = new DetailedSignatureReportType();
      detailed.setSignatureOK(signatureOk);
      detailed.setCertificatePathValidity(pathValidity);
      final var details = new AnyType();
      // Details holds arbitrary content, so the typed report is wrapped in a JAXBElement that
      // carries its element name.
      details.getAny().add(new JAXBElement<>(DETAILED_SIGNATURE_REPORT, DetailedSignatureReportType.class, detailed));

      final var individual = new IndividualReportType();
      individual.setSignedObjectIdentifier(identifier);
      individual.setResult(result);
      individual.setDetails(details);
      report.getIndividualReport().add(individual);
    }
  }

  /**
   * VALID if there are signers and all of them verified, else INVALID; the time is the system time.
   */
  protected void addSignerResults(final VerifyDocument request, final VerifyDocumentResponse response, final List<SignerInfo> signers)
      throws DatatypeConfigurationException {

    final var collector = new ResultCollector();
    for (final SignerInfo signer : signers) {
      // Each signer becomes one entry with its subject, scope and status, and the entry keeps a
      // reference to the signer itself.
      collector.add(signer.isValid()
          ? new VerificationEntry(signer.getSubject(), ReportScope.ON_ALL_DOCUMENTS, VerificationStatus.VALID, signer)
          : new VerificationEntry(signer.getSubject(), ReportScope.INCORRECT_SIGNATURE, VerificationStatus.INVALID, signer));
    }
    // The verification time is the current local time, which matches the SYSTEM_TIMESTAMP source
    // named in the result.
    final var now = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
    response.setVerificationResult(new VerificationResultType(collector.build(), TimestampSource.SYSTEM_TIMESTAMP.name(), now));
  }

  /**
   * The fully qualified name avoids a clash with the signature service's VerificationResultType
   * imported above.
   */
  private static oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationResultType detail(final String major, final String minor) {
    final var detail = new oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationResultType();
    detail.setResultMajor(major);
    detail.setResultMinor(minor);
    return detail;
  }

}
