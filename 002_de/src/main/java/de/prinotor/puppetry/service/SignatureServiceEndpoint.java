/*
 * Serves the signature web service: verifying documents, signing documents, issuing job numbers
 * and cancelling running signings. signDocument hands the real work to performSignature on a pool
 * thread and blocks on the resulting Future. It registers that Future in pendingJobs under its job
 * number, so that stopSignature can cancel it from another request. getJobNumber issues numbers
 * from a shared counter, and performSignature records each job number it accepts in a bounded
 * queue so the number cannot be used again. Every operation wraps its work in a
 * ConnectorCallContext, checks access through recordCardAccess and turns failures into signature
 * service faults.
 */
package de.prinotor.puppetry.service;

import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.controller.signature.DefaultSignatureStrategy;
import de.prinotor.puppetry.controller.signature.HbaSignatureStrategy;
import de.prinotor.puppetry.controller.signature.SignatureInput;
import de.prinotor.puppetry.controller.signature.SignatureMode;
import de.prinotor.puppetry.controller.signature.SignatureStrategy;
import de.prinotor.puppetry.controller.signature.Verifier;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.signature.nfd.SignatureValidator;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.GetJobNumber;
import de.dranovia.ws.conn.signatureservice.v7.GetJobNumberResponse;
import de.dranovia.ws.conn.signatureservice.v7.SignDocument;
import de.dranovia.ws.conn.signatureservice.v7.SignDocumentResponse;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;
import de.dranovia.ws.conn.signatureservice.v7.StopSignature;
import de.dranovia.ws.conn.signatureservice.v7.StopSignatureResponse;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;
import de.dranovia.ws.conn.signatureservice.wsdl.v7.FaultMessage;
import de.dranovia.ws.conn.signatureservice.wsdl.v7.SignatureServicePortType;

import java.security.SignatureException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.jws.WebService;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss_x._1_0.profiles.signaturepolicy.schema_.SignaturePolicyDetailsType;

import org.apache.commons.collections4.queue.CircularFifoQueue;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Implementierung des Signatur-Dienstes. */
@WebService(
        endpointInterface =
                "de.dranovia.ws.conn.signatureservice.wsdl.v7.SignatureServicePortType")
public class SignatureServiceEndpoint extends BaseConnectorService
        implements ServiceEndpointVersionInfo, SignatureServicePortType {

    private static final Logger logger = LoggerFactory.getLogger(SignatureServiceEndpoint.class);

    /**
     * Pads to three digits, so counter 7 gives "007". DecimalFormat instances are not thread-safe,
     * which is one reason getJobNumber locks on this object.
     */
    private final DecimalFormat jobNumberFormat = new DecimalFormat("000");
    /**
     * Holds the last 999 accepted job numbers. When the queue is full, adding a number evicts the
     * oldest, so a number is refused as reused only while it is among the 999 most recent.
     */
    private final CircularFifoQueue<String> usedJobNumbers = new CircularFifoQueue<>(999);
    /**
     * Cached pool: each signDocument gets an idle or a new thread, with no upper bound on the
     * number of threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps a job number to its running signing task so that stopSignature can cancel it. An entry
     * is removed once its signDocument call returns or fails.
     */
    private final Map<String, Future<?>> pendingJobs = Collections.synchronizedMap(new HashMap<>());
    /**
     * Guarded by the lock on jobNumberFormat. Only its value modulo 1000 appears in a job number.
     */
    private int jobCounter = 0;

    public SignatureServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return "SignatureService";
    }

    @Override
    public String getAbstract() {
        return "Der Signaturdienst bietet Clientsystemen und Fachmodulen eine Schnittstelle zum "
                + "Signieren von Dokumenten und Prüfen von Dokumentensignaturen und zum Signieren von "
                + "Binärstrings zum Zweck der externen Authentisierung.";
    }

    @Override
    public Version getVersion() {
        return new Version(7, 4, 0);
    }

    @Override
    public VerifyDocumentResponse verifyDocument(VerifyDocument verifyDocument) {
        final ConnectorCallContext callContext = new ConnectorCallContext(
                ConMethod.VERIFY_DOCUMENT,
                verifyDocument.getContext(),
                verifyDocument);

        VerifyDocumentResponse response = null;
        try {
            this.startCall(callContext);
            // Passing a null card handle makes recordCardAccess report to the access check that no
            // handle was given.
            this.recordCardAccess(verifyDocument.getContext(), null, ConMethod.VERIFY_DOCUMENT);

            final DocumentType document = verifyDocument.getDocument();
            final SignatureObject signatureObject = verifyDocument.getSignatureObject();
            final SignatureInput signatureInput = SignatureInput.of(document, signatureObject);

            final Verifier verifier = SignatureStrategy.createVerifier(getController(), signatureInput);

            // A signature the verifier considers qualified is verified by the HBA strategy
            final SignatureStrategy strategy;
            if(verifier.isQualified(document, signatureObject)) {
                strategy = new HbaSignatureStrategy(getController());
            }  else {
                strategy = new DefaultSignatureStrategy(getController());
            }
            response = strategy.verify(verifyDocument, verifier);
            // Any status the strategy set is replaced by OK, so only an exception marks a
            // verification call as failed.
            response.setStatus(ErrorResponses.okStatus());
            callContext.complete();

        } catch (RuntimeException | ConnectorException | SignatureException e) {
            // A SignatureException from verification is handled like the other failures and
            // becomes a signature service fault.
            callContext.setError(e);
            throw ErrorResponses.signatureServiceFault(this, e);

        } finally {
            this.finishCallWithResult(callContext, response);
        }

        return response;
    }

    @Override
    public SignDocumentResponse signDocument(SignDocument signDocument) {
        final String jobNr = signDocument.getJobNumber();

        final ConnectorCallContext callContext = new ConnectorCallContext(
                ConMethod.SIGN_DOCUMENT,
                signDocument.getContext(),
                signDocument);

        // The signing runs on a pool thread, so stopSignature can interrupt it through the Future
        // while this request thread waits in get.
        Future<SignDocumentResponse> signJob = executor.submit(() -> performSignature(signDocument, callContext));

        try {
            // The task is already running when it is registered. putIfAbsent keeps the first task
            // when two requests share a job number. Together with remove(jobNr, signJob), this
            // means a later call never deregisters an earlier call's task.
            pendingJobs.putIfAbsent(jobNr, signJob);
            return signJob.get();

        } catch (InterruptedException | CancellationException e) {
            // Reached when stopSignature cancelled the task (CancellationException) or when this
            // thread was interrupted. In both cases the caller gets an empty response instead of a
            // fault.
            logger.warn("Abbruch der Signatur mit der Jobnummer {}", jobNr);
            logger.debug("Exception", e);
            return new SignDocumentResponse();

        } catch (ExecutionException e) {
            logger.error("Fehler beim asynchronen Verarbeiten der Signatur", e);

            // A fault produced inside performSignature is rethrown unchanged, so the client sees
            // its original error. Any other cause is wrapped into a new fault.
            if (e.getCause() instanceof FaultMessage) throw ((FaultMessage)e.getCause());
            else throw ErrorResponses.signatureServiceFault(this, e);
        } finally {
            // Runs whether the task completed, failed or was cancelled, so stopSignature never
            // finds a job whose signDocument has returned.
            pendingJobs.remove(jobNr, signJob);
        }
    }

    private SignDocumentResponse performSignature(SignDocument signDocument, ConnectorCallContext callContext) {
        final SignDocumentResponse response = new SignDocumentResponse();
        try {
            // The context was created on the request thread but is activated here on the pool
            // thread, before startCall.
            callContext.activate();
            this.startCall(callContext);

            final String cardHandle = signDocument.getCardHandle();
            recordCardAccess(signDocument.getContext(), cardHandle, ConMethod.SIGN_DOCUMENT);

            // Unlike readKVK, the card is looked up by handle alone, without the caller's mandant,
            // client system and workplace.
            final PluggedCard pluggedCard = this.getController().getCardRegistry()
                    .findCardByHandle(cardHandle)
                    .orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));

            boolean isSMCB = pluggedCard.isSMCB();
            boolean isHBA = pluggedCard.isHBA();

            // Only allow SMCB and HBA
            if(!isSMCB && !isHBA) {
                throw new ConnectorException(ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE);
            }

            // HBA requires userId
            if (isHBA && StringUtils.isEmpty(signDocument.getContext().getUserId())) {
                throw new ConnectorException(ConError.E4003_NO_USERID_IN_CONTEXT);
            }
            // A card reporting both SMCB and HBA is treated as an SMCB and needs the SMC_BASIC
            // PIN. A card that is only an HBA needs HBA_QES.
            final PINRef expectedRef = isSMCB ? PINRef.SMC_BASIC : PINRef.HBA_QES;

            // An unverified PIN ends the call with E4085, before any certificate or job number
            // check.
            boolean pinVerified = this.verifyPin(pluggedCard, signDocument.getContext(), expectedRef);
            if (!pinVerified) {
                throw new ConnectorException(ConError.E4085_ACCESS_NOT_ALLOWED);
            }

            // check if certificate is valid with respect to time (without a date, that of the generated certificates)
            if (Optional.ofNullable(pluggedCard.getCard().getCertExpirationDate()).orElseGet(CertificateUtils::defaultExpiration).before(new Date())) {
                throw new ConnectorException(ConError.E1021_CERTIFICATE_NOT_VALID_TIME);
            }

            // check if we should simulate a sign error as configured on the card
            if (pluggedCard.getCard() instanceof SMCB) {
                // Each step of the chain may be null: a missing QesData, sign document entry or
                // error yields null, and signing goes on. A configured error is thrown as it is.
                final ConError signDocError = Optional.ofNullable(((SMCB) pluggedCard.getCard()).getQesData())
                        .map(QesData::getSignDocument)
                        .map(de.prinotor.puppetry.domain.config.card.qes.SignDocument::getConError).orElse(null);

                if (signDocError != null) {
                    throw new ConnectorException(signDocError);
                }
            }

            // The job number is recorded only after the card, PIN, certificate and
            // configured-error checks pass. So a request rejected earlier can be resent with the
            // same number, while a failure from here on has already used it up.
            checkJobNumber(signDocument.getJobNumber());

            for(SignRequest signRequest : signDocument.getSignRequest()) {
                // A request without optional inputs or without a policy passes null. The first
                // request for which no validator is returned stops the loop with E0_UNSPECIFIED,
                // before anything is signed.
                final SignatureValidator validator = SignatureValidator
                    .forSignatureType(
                            Optional.ofNullable(signRequest.getOptionalInputs())
                                    .map(SignRequest.OptionalInputs::getGenerateUnderSignaturePolicy)
                                    .map(SignaturePolicyDetailsType::getSignaturePolicyIdentifier)
                                    .orElse(null));
                if(validator != null) {
                    validator.validate(signRequest);
                }  else {
                    final String message = "Für SignDocument wird derzeit nur die Signatur gemäß NFD Signaturrichtlinie von der Simualtion unterstützt.";
                    throw new ConnectorException(ConError.E0_UNSPECIFIED, message);
                }
            }

            final SignatureMode signatureMode;
            if (signDocument.getTvMode() != null) {
                // valueOf needs the exact name of an enum constant. Any other tvMode string throws
                // IllegalArgumentException, which the catch below turns into a fault.
                signatureMode = SignatureMode.valueOf(signDocument.getTvMode());
            }  else  {
                signatureMode = SignatureMode.NONE;
            }

            final SignatureStrategy strategy;
            // The strategy is chosen by isHBAX rather than isHBA. A card for which isHBAX is false
            // is signed only if it is also an SMCB, and otherwise E4126 is thrown here.
            if(pluggedCard.isHBAX()) {
                strategy = new HbaSignatureStrategy(getController());
            }  else if(pluggedCard.isSMCB()) {
                strategy = new DefaultSignatureStrategy(getController());
            }  else {
                throw new ConnectorException(ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE);
            }
            List<SignResponse> signResponses = strategy.sign(
                    signDocument.getContext(),
                    pluggedCard,
                    signDocument.getSignRequest(),
                    signatureMode);

            // Every response from the strategy gets an OK status before the list is placed in the
            // response.
            for(SignResponse signResponse : signResponses) {
                signResponse.setStatus(ErrorResponses.okStatus());
            }

            response.setSignResponse(signResponses);
            callContext.complete();


        } catch (RuntimeException | ConnectorException | InterruptedException | CetpException e) {
            // The fault thrown here reaches signDocument as the cause of an ExecutionException.
            callContext.setError(e);
            throw ErrorResponses.signatureServiceFault(this, e);

        } finally {
            // Finishes the call context on success and on failure. The response has no sign
            // responses if the failure came before they were set.
            this.finishCallWithResult(callContext, response);
        }
        return response;
    }
    /**
     * Checks if the supplied jobNumber is alright. Also, saves jobNumber for later reference.
     */
    @SneakyThrows
    void checkJobNumber(String jobNumber) {
        // The queue is locked so that the contains check and the add act as one step, and two
        // concurrent calls with the same number cannot both pass. A null job number makes add
        // throw NullPointerException, which performSignature reports as a fault. @SneakyThrows
        // lets ConnectorException leave without a throws clause.
        synchronized (usedJobNumbers) {
            if (usedJobNumbers.contains(jobNumber)) {
                throw new ConnectorException(ConError.E4252_JOBNUMBER_ALREADY_USED);
            } else {
                usedJobNumbers.add(jobNumber);
            }
        }
    }

    @Override
    public GetJobNumberResponse getJobNumber(GetJobNumber getJobNumber) {
        final ConnectorCallContext callContext = new ConnectorCallContext(
                ConMethod.GET_JOB_NUMBER,
                getJobNumber.getContext(),
                getJobNumber);

        final GetJobNumberResponse response = new GetJobNumberResponse();
        try {
            this.startCall(callContext);
            recordCardAccess(getJobNumber.getContext(), null, ConMethod.GET_JOB_NUMBER);

            final String jobNumber;
            synchronized (this.jobNumberFormat) {
                // Example: counter 1234 gives "PUP-234", and after every 1000 numbers the sequence
                // repeats, so counter 1000 gives "PUP-000" again. Reading and incrementing the
                // counter under one lock means two concurrent calls never get the same counter
                // value.
                jobNumber = "PUP-" + this.jobNumberFormat.format(this.jobCounter % 1000);
                this.jobCounter += 1;
            }
            response.setJobNumber(jobNumber);

            callContext.complete();

        } catch (RuntimeException | ConnectorException e) {
            callContext.setError(e);
            throw ErrorResponses.signatureServiceFault(this, e);

        } finally {
            this.finishCallWithResult(callContext, response);
        }
        return response;
    }

    @Override
    public StopSignatureResponse stopSignature(StopSignature stopSignature) {
        final ConnectorCallContext callContext = new ConnectorCallContext(
                ConMethod.STOP_SIGNATURE,
                stopSignature.getContext(),
                stopSignature);

        final StopSignatureResponse response = new StopSignatureResponse();
        try {
            this.startCall(callContext);
            recordCardAccess(stopSignature.getContext(), null, ConMethod.STOP_SIGNATURE);

            final String jobNumber = stopSignature.getJobNumber();
            final Future<?> future = this.pendingJobs.get(jobNumber);

            // cancel(true) interrupts the pool thread running performSignature. The waiting
            // signDocument then gets a CancellationException and answers with an empty response.
            if(future != null && future.cancel(true)) {
                response.setStatus(ErrorResponses.okStatus());
                callContext.complete();
            } else {
                // An unknown job number, or one whose signing already completed, yields
                // E4243.
                throw new ConnectorException(ConError.E4243);
            }

        } catch (RuntimeException | ConnectorException e) {
            callContext.setError(e);
            throw ErrorResponses.signatureServiceFault(this, e);

        } finally {
            this.finishCallWithResult(callContext, response);
        }
        return response;
    }

    /**
     * Unlike the KVK variant, the seventh argument states whether a card handle was given, e.g.
     * false for verifyDocument, getJobNumber and stopSignature, and no card lookup follows. A
     * ConnectorException from the check propagates to the calling method's catch block.
     */
    protected void recordCardAccess(ContextType context, String cardHandle, ConMethod method) throws ConnectorException {
        final AccessChecker accessChecker = new AccessChecker(getController());

        accessChecker.checkAccess(
                context.getMandantId(),
                context.getClientSystemId(),
                context.getWorkplaceId(),
                Optional.ofNullable(context.getUserId()),
                Optional.empty(),
                Optional.ofNullable(cardHandle),
                Optional.of(cardHandle != null),
                Optional.empty(),
                method);
    }

}
