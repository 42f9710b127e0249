/*
 * Verifies an S/MIME message sent as the signature object of a verify request. The Base64
 * signature bytes are treated as the whole signed mail, and SmimeSignerExtractor yields its signer
 * data. The inherited helpers turn that data into an optional verification report and per-signer
 * results. The listed checked failures are rethrown as a SignatureException.
 */
package de.prinotor.puppetry.controller.smime;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signature.AbstractVerifier;
import de.prinotor.puppetry.controller.signature.SignerInfo;
import de.prinotor.puppetry.controller.signature.Verifier;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import java.io.IOException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.mail.MessagingException;
import javax.xml.datatype.DatatypeConfigurationException;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationReportType;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.mail.smime.SMIMEException;
import org.bouncycastle.operator.OperatorCreationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmimeVerifier extends AbstractVerifier implements Verifier {

    private static final Logger log = LoggerFactory.getLogger(SmimeVerifier.class);

    private final PuppetryController context;

    public SmimeVerifier(PuppetryController context) {
        this.context = context;
    }

    @Override
    public boolean isQualified(DocumentType inDoc, SignatureObject signature) {
        // Every S/MIME signature is reported as qualified, whatever the document or signature.
        return true;
    }

    @Override
    public PuppetryController getController() {
        return context;
    }

    @Override
    @SneakyThrows
    public VerifyDocumentResponse verify(VerifyDocument parameter) {
        try {
            VerifyDocument.OptionalInputs optionalInputs = parameter.getOptionalInputs();
            VerifyDocumentResponse result = new VerifyDocumentResponse();
            VerificationReportType verificationReport = new VerificationReportType();
            VerifyDocumentResponse.OptionalOutputs optionalOutputs =
                    new VerifyDocumentResponse.OptionalOutputs();

            // The signature object must hold a Base64 signature; its bytes are parsed as the
            // complete e-mail.
            byte[] signature = parameter.getSignatureObject().getBase64Signature().getValue();

            // The report is attached before it is filled; later filling shows in the response
            // because the same object is referenced.
            optionalOutputs.setVerificationReport(verificationReport);
            result.setOptionalOutputs(optionalOutputs);

            // realer Kram ab hier
            List<SignerInfo> signerInfos = SmimeSignerExtractor.extract(signature);

            // The report is filled only when the caller asked for one; signer results are added in
            // every case.
            if (optionalInputs != null && optionalInputs.getReturnVerificationReport() != null) {
                fillVerificationReport(signerInfos, optionalInputs.getReturnVerificationReport(),
                        verificationReport);
            }
            addSignerResults(parameter, result, signerInfos);
            return result;
        } catch (DatatypeConfigurationException | IOException | MessagingException | CMSException | SMIMEException | OperatorCreationException | CertificateException e) {
            String msg = "Unable to verify SMIME signature.";
            log.error("Unable to verify SMIME signature.", e);
            // SignatureException is checked but not declared, so it leaves through @SneakyThrows.
            throw new SignatureException("Unable to verify SMIME signature.", e);
        }
    }

}
