/*
 * Web-service endpoint that encrypts and decrypts documents by delegating to the controller's
 * encryption handler. Each operation builds a ConnectorCallContext, calls startCall, delegates,
 * fills a response with the resulting document and an OK status, then completes the context.
 * Failures are recorded on the context and rethrown as encryption-service faults.
 * finishCallWithResult runs in finally on every path with the response object, so on failure it
 * gets a response that may have no document or status set.
 */
package de.prinotor.puppetry.service;

import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.encryptionservice.v6.DecryptDocument;
import de.dranovia.ws.conn.encryptionservice.v6.DecryptDocumentResponse;
import de.dranovia.ws.conn.encryptionservice.v6.EncryptDocument;
import de.dranovia.ws.conn.encryptionservice.v6.EncryptDocumentResponse;
import de.dranovia.ws.conn.encryptionservice.wsdl.v6.EncryptionServicePortType;

import java.util.Optional;

import javax.jws.WebService;

/**
 * Binds this class to the generated encryption-service port type, so the operations follow that
 * WSDL contract.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.encryptionservice.wsdl.v6.EncryptionServicePortType")
public class EncryptionServiceEndpoint extends BaseConnectorService implements ServiceEndpointVersionInfo, EncryptionServicePortType {

    public EncryptionServiceEndpoint(PuppetryController t) {
        super(t);
    }

    @Override
    public String getName() {
        return "EncryptionService";
    }

    @Override
    public String getAbstract() {
        return "Der Verschlüsselungsdienst bietet Schnittstellen zum hybriden und symmetrischen Ver- und " +
                "Entschlüsseln von Dokumenten an.";
    }

    @Override
    public Version getVersion() {
        // Reported as version 6.1.0 in service-information listings.
        return new Version(6, 1, 0);
    }


    /**
     * Encryption receives the certificate handler as well, so the encryption handler can get
     * certificates through it. No access check is made before encrypting.
     */
    @Override
    public EncryptDocumentResponse encryptDocument(EncryptDocument parameters) {
        ConnectorCallContext ctx = new ConnectorCallContext(ConMethod.ENCRYPT_DOCUMENT, parameters.getContext(), parameters);
        EncryptDocumentResponse response = new EncryptDocumentResponse();
        try {
            startCall(ctx);
            DocumentType document = parameters.getDocument();
            DocumentType documentContent = this.getController().getEncryptionHandler().encryptDocument(parameters.getContext(), document, this.getController().getCertificateHandler());
            response.setDocument(documentContent);
            // Optional outputs are always left empty.
            response.setOptionalOutputs(null);
            response.setStatus(ErrorResponses.okStatus());
            ctx.complete();
        } catch (RuntimeException | ConnectorException e) {
            ctx.setError(e);
            throw ErrorResponses.encryptionServiceFault(this, e);
        } finally {
            finishCallWithResult(ctx, response);
        }
        // Reached only on success; on failure the fault thrown in catch propagates after the
        // finally block.
        return response;
    }

    /**
     * The card handle is taken from the private-key-on-card element, so a request without it fails
     * with a runtime error that becomes a fault. Access is checked for that card before the
     * handler decrypts.
     */
    @Override
    public DecryptDocumentResponse decryptDocument(DecryptDocument parameters) {
        ConnectorCallContext ctx = new ConnectorCallContext(ConMethod.DECRYPT_DOCUMENT, parameters.getContext(), parameters);
        DecryptDocumentResponse response = new DecryptDocumentResponse();
        try {
            startCall(ctx);
            DocumentType document = parameters.getDocument();
            String cardHandle = parameters.getPrivateKeyOnCard().getCardHandle();
            checkAccess(parameters.getContext(), cardHandle, ConMethod.DECRYPT_DOCUMENT);
            DocumentType documentContent = this.getController().getEncryptionHandler().decryptDocument(parameters.getContext(), document);
            response.setDocument(documentContent);
            response.setOptionalOutputs(null);
            response.setStatus(ErrorResponses.okStatus());
            ctx.complete();
        } catch (RuntimeException | ConnectorException e) {
            ctx.setError(e);
            throw ErrorResponses.encryptionServiceFault(this, e);
        } finally {
            finishCallWithResult(ctx, response);
        }
        return response;
    }


    /**
     * Builds an access check from the context ids, the optional user and the optional card handle.
     * The has-card flag is true exactly when a handle is given. Denial is signalled by an
     * exception that the calling operation converts into a fault.
     */
    protected void checkAccess(ContextType context, String cardHandle, ConMethod method) {
        new AccessChecker(this.getController()).check(
                context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
                Optional.ofNullable(context.getUserId()), Optional.empty(),
                Optional.ofNullable(cardHandle), Optional.of(cardHandle != null), Optional.empty(), method
        );
    }


}
