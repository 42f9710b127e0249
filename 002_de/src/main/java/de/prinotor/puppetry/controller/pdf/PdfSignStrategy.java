/*
 * Turns a sign request for a PDF into a sign response carrying the PAdES-signed PDF. It checks the
 * requested signature update mode first, then hands the document bytes, key and chain to
 * PadesSigner, and wraps the signed PDF as a Base64 signature typed as PDF.
 */
package de.prinotor.puppetry.controller.pdf;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signature.SignatureInput;
import de.prinotor.puppetry.controller.signature.SignerService;
import de.prinotor.puppetry.controller.sigupdate.SigUpdateMode;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Signature;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strategy for signing PDF documents.
 */
public class PdfSignStrategy implements SignerService {

    private static final Logger log = LoggerFactory.getLogger(PdfSignStrategy.class);
    private final SignRequest request;
    private final PuppetryController context;

    public PdfSignStrategy(PuppetryController context, SignRequest request) {
        this.context = context;
        this.request = request;
    }

    protected PuppetryController getContext() {
        return context;
    }

    @Override
    public SignatureInput getFormat() {
        return SignatureInput.PDF;
    }

    @Override
    public SignRequest getRequest() {
        return request;
    }

    @Override
    @SneakyThrows
    public SignResponse sign(PluggedCard card, X509Certificate[] certificateChain, SignRequest request,
            PrivateKey privateKey) {
        // Parallel and document-excluding counter signatures are refused; NEW and
        // COUNTERINCLUDING, which includes a request without any ReturnUpdatedSignature, pass and
        // all take the same signing path.
        SigUpdateMode sigType = SigUpdateMode.fromRequest(request);
        if (sigType == SigUpdateMode.COUNTEREXCLUDING || sigType == SigUpdateMode.PARALLEL) {
            String msg = sigType + " wird in PDF-Signaturen nicht unterstützt";
            throw new ConnectorException(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT, msg);
        }

        SignResponse result = new SignResponse();
        // Reads the document from the request argument, not from the request kept in the field; a
        // missing document or Base64 payload ends in a NullPointerException.
        byte[] inputDoc = request.getDocument().getBase64Data().getValue();
        PadesSigner padesSigner = new PadesSigner(privateKey, certificateChain);
        byte[] signedPdf = padesSigner.sign(inputDoc);

        // Return the signed PDF as signature object
        Base64Signature b64 = new Base64Signature(signedPdf, SignatureInput.PDF.getType());
        SignatureObject signature = new SignatureObject();
        signature.setBase64Signature(b64);
        result.setSignatureObject(signature);
        // The request ID is echoed so the caller can match the response to its request.
        result.setRequestID(request.getRequestID());

        return result;
    }
}
