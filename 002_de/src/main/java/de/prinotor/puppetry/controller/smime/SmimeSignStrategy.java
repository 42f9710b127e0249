/*
 * Turns a sign request for an e-mail into a response holding the S/MIME-signed message. The
 * message bytes go through SmimeSigner. The result is wrapped in a new document that copies the
 * request document's ID, references and short text. That document is returned as
 * DocumentWithSignature and is also pointed to from the signature object, so the response carries
 * the signed mail once and refers to it.
 */
package de.prinotor.puppetry.controller.smime;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signature.SignatureInput;
import de.prinotor.puppetry.controller.signature.SignerService;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Optional;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss._1_0.core.schema.SignaturePtr;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strategy for signing SMIME documents.
 */
public class SmimeSignStrategy implements SignerService {

    private static final Logger log = LoggerFactory.getLogger(SmimeSignStrategy.class);
    private final PuppetryController context;
    private final SignRequest request;

    public SmimeSignStrategy(PuppetryController context, SignRequest request) {
        this.context = context;
        this.request = request;
    }

    protected PuppetryController getContext() {
        return context;
    }

    @Override
    public SignatureInput getFormat() {
        return SignatureInput.S_MIME;
    }

    @Override
    public SignRequest getRequest() {
        return request;
    }

    @Override
    public SignResponse sign(PluggedCard card, X509Certificate[] certificateChain, SignRequest request,
            PrivateKey privateKey) {
        SignResponse result = new SignResponse();
        final DocumentType requestDocument = request.getDocument();
        // The update mode is not consulted; every request gets a plain S/MIME signature.
        byte[] inputDoc = requestDocument.getBase64Data().getValue();
        SmimeSigner smimeSigner = new SmimeSigner(privateKey, certificateChain);
        byte[] signedEml = smimeSigner.sign(inputDoc);

        DocumentType signedDocument = new DocumentType().withBase64Data(
                new Base64Data(signedEml, SignatureInput.S_MIME.getType()));
        // Keeps the caller's ID; without one a random ID such as ID-48213 is generated,
        // RandomUtils.nextInt giving a value from zero up to Integer.MAX_VALUE, so the signature
        // pointer has an ID to refer to.
        signedDocument.setID(
                Optional.ofNullable(requestDocument.getID()).orElseGet(() -> "ID-" + RandomUtils.nextInt()));
        signedDocument.setRefType(requestDocument.getRefType());
        signedDocument.setRefURI(requestDocument.getRefURI());
        // An empty list of schema references is passed on as null rather than as an empty list.
        signedDocument.setSchemaRefs(
                (requestDocument.getSchemaRefs().isEmpty()) ? null : requestDocument.getSchemaRefs());
        signedDocument.setShortText(requestDocument.getShortText());

        SignResponse.OptionalOutputs optionalOutputs = new SignResponse.OptionalOutputs();
        optionalOutputs.setDocumentWithSignature(signedDocument);
        result.setOptionalOutputs(optionalOutputs);

        SignatureObject signatureObject = new SignatureObject();
        SignaturePtr signaturePtr = new SignaturePtr();
        // The pointer holds the same document object as the optional output, so both parts of the
        // response name one signed mail.
        signaturePtr.setWhichDocument(signedDocument);
        signatureObject.setSignaturePtr(signaturePtr);
        result.setSignatureObject(signatureObject);

        result.setRequestID(request.getRequestID());

        return result;
    }

}
