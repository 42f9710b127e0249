/*
 * Simulates a connector's external-authenticate operation. externalAuthenticate registers the call
 * through the base class and delegates to signWithCard. Any failure becomes a service fault, and
 * the finally block always calls finishCall to deregister the call. signWithCard checks access,
 * finds the plugged card by handle and reads an ExternalAuthenticate selection from the card's QES
 * data. That selection decides the outcome: a signature made with DefaultSignatureStrategy, a null
 * answer, or a configured connector error. toAuthResponse wraps the signature result in an OK
 * response.
 */
package de.prinotor.puppetry.service;

import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.signature.DefaultSignatureStrategy;
import de.prinotor.puppetry.controller.signature.SignatureMode;
import de.prinotor.puppetry.controller.signature.SignatureStrategy;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.authsignatureservice.wsdl.v7.AuthSignatureServicePortType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.ExternalAuthenticate;
import de.dranovia.ws.conn.signatureservice.v7.ExternalAuthenticateResponse;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.jws.WebService;

import lombok.SneakyThrows;

/**
 * implementation of the Autherization Signature Service.
 * 
 *
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.authsignatureservice.wsdl.v7.AuthSignatureServicePortType")
public class AuthSignatureService extends BaseConnectorService implements ServiceEndpointVersionInfo, AuthSignatureServicePortType {

	/** error message. */
	private static final String INVALID_SELECTION_MESSAGE = "Keine gültige Auswahl für die simulierte ExternalAuthenticate-Antwort.";

	
	/**
	 * Constructor.
	 * 
	 * @param controller
	 *            Controller
	 */
	public AuthSignatureService(final PuppetryController controller) {
		super(controller);
	}
	
	@Override
	public String getName() {
		return "AuthSignatureService";
	}

	@Override
	public String getAbstract() {
		return "Diese Operation versieht einen Binärstring der maximalen Länge 512 Bit mit einer nicht-qualifizierten "
				+ "elektronischen Signatur (nonQES). Dazu wird das Signaturverfahren PKCS#1 verwendet. Das AUT-Zertifikat der "
				+ "SM-B und das AUT-Zertifikat des HBAx werden unterstützt.";
	}

	@Override
	public Version getVersion() {
		return new Version(7, 4, 0);
	}

	@Override
	public ExternalAuthenticateResponse externalAuthenticate(ExternalAuthenticate parameter) {
		// The context carries no terminal id, only the card handle; ofNullable lets a request
		// without a handle still be registered and logged.
		ConnectorCallContext callContext = new ConnectorCallContext(ConMethod.EXTERNAL_AUTHENTICATE, parameter.getContext(),
				Optional.empty(), Optional.ofNullable(parameter.getCardHandle()), new Object[0]);
		try {
			startCall(callContext);
			ExternalAuthenticateResponse result = signWithCard(parameter);
			// Marking the context complete before returning makes finishCall remove it as a
			// completed call; on the error path it stays uncompleted.
			callContext.complete();
			return result;
		} catch (RuntimeException | ConnectorException ex) {
			// The error is recorded on the context before the fault is thrown, so finishCall can
			// report it.
			callContext.setError(ex);
			throw ErrorResponses.authSignatureServiceFault(this, ex);
		} finally {
			finishCall(callContext);
		}
	}

	/**
	 * Sign with card.
	 * 
	 * @param externalAuthenticate
	 *            additional paramter for authentication
	 * @return authentication response
	 */
	@SneakyThrows
	private ExternalAuthenticateResponse signWithCard(final ExternalAuthenticate externalAuthenticate) throws ConnectorException {
		ContextType ctx = externalAuthenticate.getContext();
		// The access check runs before the card lookup, so a denied request never reaches the
		// runtime.
		verifyRequest(ctx, externalAuthenticate.getCardHandle(), ConMethod.EXTERNAL_AUTHENTICATE);
		// The card is found by mandant, client system, workplace and handle; an unknown handle
		// fails with E4047.
		PluggedCard pluggedCard = getController().getRuntime().findCard(ctx.getMandantId(), ctx.getClientSystemId(),
				ctx.getWorkplaceId(), externalAuthenticate.getCardHandle(), Optional.empty())
				.orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));

		// Only SM-B and HBA cards pass this check, so getHBAOrSMCB below is reached only for those
		// two types.
		if (!pluggedCard.isSMCB() && !pluggedCard.isHBA()) {
			throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
					"Die gesteckte Karte ist nicht vom Typ HBA oder SMCB.");
		}
		SMCB smcb = pluggedCard.getHBAOrSMCB();
		// Missing QES data is reported as a card type error, but a missing selection below is
		// reported as a syntax error with INVALID_SELECTION_MESSAGE.
		if (smcb.getQesData() == null) {
			throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, "Die gesteckte Karte besitzt keine QES-Daten");
		}

		if (smcb.getQesData().getExternalAuthenticate() == null) {
			throw new ConnectorException(ConError.E4000_SYNTAX, INVALID_SELECTION_MESSAGE);
		}
		de.prinotor.puppetry.domain.config.card.qes.ExternalAuthenticate ea = smcb.getQesData().getExternalAuthenticate();

		// we use the default signature strategy
		SignatureStrategy strategy = new DefaultSignatureStrategy(getController());

		DocumentType docType = new DocumentType();
		// These raw bytes serve only for the bit-length check below; the document receives the
		// request's own base64 data object.
		byte[] result = externalAuthenticate.getBinaryString().getBase64Data().getValue();
		docType.setBase64Data(externalAuthenticate.getBinaryString().getBase64Data());

		SignRequest signRequest = new SignRequest();
		signRequest.withDocument(docType);

		// Only the signature type is carried over from the optional inputs; other optional inputs
		// are dropped.
		if (null != externalAuthenticate.getOptionalInputs()) {
			SignRequest.OptionalInputs newInputs = new SignRequest.OptionalInputs();
			newInputs.setSignatureType(externalAuthenticate.getOptionalInputs().getSignatureType());
			signRequest.setOptionalInputs(newInputs);
		}

		List<SignRequest> requests = new ArrayList<>();
		requests.add(signRequest);

		switch (ea) {

		case NOT_QUALIFIED_256_RSASSA_PSS_HBA:
		case NOT_QUALIFIED_256_RSASSA_PKCS1_V1_5_HBA:
		case NOT_QUALIFIED_256_RSASSA_PSS_SMCB:
		case NOT_QUALIFIED_256_RSASSA_PKCS1_V1_5_SMCB:
		case NOT_QUALIFIED_384_RSASSA_PKCS1_V1_5_HBA:
		case NOT_QUALIFIED_384_RSASSA_PKCS1_V1_5_SMCB:
		case NOT_QUALIFIED_512_RSASSA_PKCS1_V1_5_HBA:
		case NOT_QUALIFIED_512_RSASSA_PKCS1_V1_5_SMCB:
			// The card type the selection carries must match the plugged card, so an SMCB
			// selection fails with E4000 on an HBA card.
			if (!ea.getQesCardType().isOfCardType(pluggedCard.getCard().getCardType())) {
				throw new ConnectorException(ConError.E4000_SYNTAX,
						"CardType " + pluggedCard.getCard().getCardType() + "not allowed for " + ea);
			}

			// Bit length is byte count times 8: a 32-byte input gives 256 bits and passes only a
			// 256 selection, and 48 bytes gives 384. A null required length accepts any length.
			if (null != ea.getRequiredBitLength() && result.length * 8 != ea.getRequiredBitLength()) {
				throw new ConnectorException(ConError.E4000_SYNTAX, "Content not valid for selected signature algorithm "
						+ ea + " using data with length " + result.length * 8);
			}

			// The single request is signed with SignatureMode.NONE, and the returned list is
			// turned into the authentication response.
			return toAuthResponse(strategy.sign(ctx, pluggedCard, requests, SignatureMode.NONE));

		// This selection simulates a missing answer by returning a null response instead of
		// throwing.
		case NO_ANSWER:
			return null;
			
		// These selections each throw the connector error carried by the selection.
		case E4000:
		case E4004:
		case E4005:
		case E4006:
		case E4010:
		case E4011:
		case E4012:
		case E4014:
		case E4058:
		case E4085:
		case E4093:
		case E4094:
		case E4111:
			throw new ConnectorException(ea.getConError());

		// Any other selection value is rejected as an invalid selection.
		default:
			throw new ConnectorException(ConError.E4000_SYNTAX, INVALID_SELECTION_MESSAGE);
		}
	}

	/**
	 * Convert sign result to auth result.
	 * 
	 * 
	 * @param list
	 *            list of sign respones
	 * @return extrnal authenticate response
	 */
	private ExternalAuthenticateResponse toAuthResponse(List<SignResponse> list) {
		ExternalAuthenticateResponse res = new ExternalAuthenticateResponse();
		res.setStatus(ErrorResponses.okStatus());
		// The signature object is overwritten on each pass, so the last response wins; for an
		// empty list it is never set, but the status is still OK.
		for (SignResponse signResponse : list) {
			res.setSignatureObject(signResponse.getSignatureObject());
		}
		return res;
	}

	/**
	 * Verify the given request.
	 * 
	 * @param ctx
	 *            context
	 * @param cardHandle
	 *            cardHandle
	 * @param conMethod
	 *            con method
	 */
	protected void verifyRequest(ContextType ctx, String cardHandle, ConMethod conMethod) {
		// The card handle is passed together with a flag that is true only when a handle was
		// given; no terminal id is checked.
		AccessChecker verifyer = new AccessChecker(getController());
		verifyer.verify(ctx.getMandantId(), ctx.getClientSystemId(),
				ctx.getWorkplaceId(), Optional.ofNullable(ctx.getUserId()), Optional.empty(),
				Optional.ofNullable(cardHandle), Optional.of(cardHandle!=null), Optional.empty(), conMethod);
	}
	

}
