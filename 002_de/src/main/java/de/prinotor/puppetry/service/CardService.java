/*
 * Simulates the PIN operations of a card web service (enable, disable, verify, change, unblock and
 * status query) against cards held in the controller's runtime, without touching real hardware.
 * Each public SOAP method unpacks its request into JAX-WS holders, calls the matching do* method
 * and builds the response from whatever the holders received. Every do* method runs the same
 * sequence: create a call context, startCall, an access check, a card lookup, a card-type check, a
 * PINRef lookup, optional pin events with a fixed delay, and finally a switch on the stored
 * PINStatus that maps it to a result and may change the card's PIN state. Calls share that mutable
 * per-card state, so one call's outcome depends on earlier calls, and finishCall runs whether the
 * call succeeded or failed.
 */
package de.prinotor.puppetry.service;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.dranovia.ws.conn.cardservice.v8.ChangePin;
import de.dranovia.ws.conn.cardservice.v8.DisablePin;
import de.dranovia.ws.conn.cardservice.v8.EnablePin;
import de.dranovia.ws.conn.cardservice.v8.GetPinStatus;
import de.dranovia.ws.conn.cardservice.v8.GetPinStatusResponse;
import de.dranovia.ws.conn.cardservice.v8.PinStatusEnum;
import de.dranovia.ws.conn.cardservice.v8.UnblockPin;
import de.dranovia.ws.conn.cardservice.v8.VerifyPin;
import de.dranovia.ws.conn.cardservice.wsdl.v8.CardServicePortType;
import de.dranovia.ws.conn.cardservicecommon.v2.PinResponseType;
import de.dranovia.ws.conn.cardservicecommon.v2.PinResultEnum;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.math.BigInteger;
import java.util.Map;
import java.util.Optional;

import javax.jws.WebService;
import javax.xml.ws.Holder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebService(endpointInterface = "de.dranovia.ws.conn.cardservice.wsdl.v8.CardServicePortType")
public class CardService extends BaseConnectorService implements ServiceEndpointVersionInfo, CardServicePortType {

	private static final Logger log = LoggerFactory.getLogger(CardService.class);
	/**
	 * Reported by getVersion and written to the log at the start of every call through startCall.
	 */
	private final Version version;
	
	/**
	 * The controller goes to the base class and is reached later through getController for runtime
	 * lookups and access checks.
	 */
	public CardService(PuppetryController controller, Version v) {
		super(controller);
		version = v;
	}

	@Override
	public String getName() {
		return "CardService";
	}

	@Override
	public String getAbstract() {
		// Returns a fixed German description text for the service.
		return "Der Konnektor verwaltet eine Liste aller Karten (CM_CARD_LIST), die in die "
				+ "vom Konnektor verwalteten Kartenterminals gesteckt sind (CTM_CT_LIST). "
				+ "Alle Ereignisse und Operationen, die sich auf Karten beziehen, werden "
				+ "durch diesen Basisdienst gekapselt.";
	}

	@Override
	public Version getVersion() {
		return version;
	}
	
	@Deprecated
	public void doEnablePin(ContextType context, String cardHandle, String pinTyp,
			Holder<Status> status, Holder<PinResultEnum> pinResult, Holder<BigInteger> leftTries) {
		// Built before the try so the catch and finally blocks can use it; it records the method,
		// the context, the optional card handle and every argument, including the output holders.
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.ENABLE_PIN, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, status, pinResult, leftTries });
		try {
			startCall(callContext);
			// Runs after startCall and before any card lookup, so a call that fails the access
			// check never reads or changes card state.
			notifyOperation(context, cardHandle, ConMethod.ENABLE_PIN);
			
			// Takes the first client that matches mandant, client system and workplace; an empty
			// list throws IndexOutOfBoundsException, which the RuntimeException catch turns into a
			// card service fault.
			RuntimeClient cl = getController().getRuntime().findClientByIds(
					context.getMandantId(), context.getClientSystemId(), Optional.of(context.getWorkplaceId())).get(0);
			
			// An unknown card handle becomes E4047_CARD_HANDLE_INVALID before any PIN state is
			// read.
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			// Only cards for which isEHC is true and whose type is not EHC_G1P are accepted; any
			// other type fails with E4209, naming the card's external type in the message.
			if (!card.isEHC() || card.getCard().getCardType() == CardType.EHC_G1P) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			// Resolves the PIN reference from the given type, the card type and the operation, and
			// later state reads and writes use that key.
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.ENABLE_PIN);
			// The same parameter map goes into both the started event and the finished event.
			Map<String, String> pinParams = buildPinParams(card, pinRef);

			sendPinEvent(CardEvent.CARD_PIN_ENABLE_STARTED, cl, pinParams);
			// Holds the call for two seconds between the two events; an interrupt ends in the
			// catch block and becomes a fault.
			Thread.sleep(2000L);
			
			// Maps the stored status to a result; leftTries is only filled on REJECTED, so it
			// stays null in the response otherwise.
			switch (card.getPinStatus(pinRef)) {
			case TRANSPORT_PIN:
			case WRONG_TRANSPORT_PIN:
			case LEER_PIN:
				pinResult.value = PinResultEnum.TRANSPORT_PIN;
				break;
			case NO_ERROR:
				pinResult.value = PinResultEnum.OK;
				break;
			// The value that decreasePinRetryCounter returns is used as the remaining tries: a
			// counter of 3 returns 2, giving REJECTED with leftTries 2, while a counter of 1
			// returns 0, giving NOWBLOCKED with the stored status unchanged.
			case WRONG_PIN:
				int tries = card.decreasePinRetryCounter(pinRef);
				if (tries > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(tries);
				}
				else {
					pinResult.value = PinResultEnum.NOWBLOCKED;
				}
				break;
			// A status of RETRY_COUNTER, which doChangePin and doUnblockPin set, becomes NO_ERROR
			// here, so this call counts as a successful entry.
			case RETRY_COUNTER:
				card.setPinStatus(pinRef, PINStatus.NO_ERROR);
				pinResult.value = PinResultEnum.OK;
				break;
			case PASSWORD_DISABLED_WRONG_PIN:
			case PASSWORD_DISABLED:
				pinResult.value = PinResultEnum.WASBLOCKED;
				break;
			// With a counter of 1 the decrease gives 0, so the counter is reset and the status
			// becomes NO_ERROR with result OK. The case has no break and falls into default, which
			// only breaks, so the result does not change.
			case LAST_CHANCE:
				int leftAttempts = card.decreasePinRetryCounter(pinRef);
				if (leftAttempts > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(leftAttempts);
				}
				else {
					card.resetPinRetryCounter(pinRef);
					card.setPinStatus(pinRef, PINStatus.NO_ERROR);
					pinResult.value = PinResultEnum.OK;
				}
			default:
				break;
			}
			// Only an OK result turns the PIN on; TRANSPORT_PIN, REJECTED and the blocked results
			// leave the enabled flag as it was, which is the flag doGetPinStatus checks first.
			if (pinResult.value == PinResultEnum.OK) {
				card.setPinEnabled(pinRef, true);
			}
			
			sendPinEvent(CardEvent.CARD_PIN_ENABLE_FINISHED, cl, pinParams);
			
			// Reached only when no exception occurred; complete marks the call context as
			// successful before finishCall runs.
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | CetpException | RuntimeException
				| InterruptedException e) {
			callContext.setError(e);
			// Every caught failure is recorded on the context and rethrown as a card service
			// fault, so the SOAP wrapper never builds a response for a failed call.
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			// Runs on both the success path and the fault path, so every startCall is matched by a
			// finishCall.
			finishCall(callContext);
		}
	}
	
	@Deprecated
	public void doDisablePin(ContextType context, String cardHandle, String pinTyp,
			Holder<Status> status, Holder<PinResultEnum> pinResult, Holder<BigInteger> leftTries) {
		// Follows the same sequence as doEnablePin; the only difference is the events sent and the
		// value the enabled flag is set to.
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.DISABLE_PIN, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, status, pinResult, leftTries });
		try {
			startCall(callContext);
			notifyOperation(context, cardHandle, ConMethod.DISABLE_PIN);
			
			RuntimeClient cl = getController().getRuntime().findClientByIds(
					context.getMandantId(), context.getClientSystemId(), Optional.of(context.getWorkplaceId())).get(0);
			
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			// Uses the same card-type rule as doEnablePin: cards for which isEHC is true, except
			// type EHC_G1P.
			if (!card.isEHC() || card.getCard().getCardType() == CardType.EHC_G1P) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, 
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.DISABLE_PIN);
			Map<String, String> pinParams = buildPinParams(card, pinRef);

			sendPinEvent(CardEvent.CARD_PIN_DISABLE_STARTED, cl, pinParams);
			Thread.sleep(2000L);
			
			// Maps statuses exactly as in doEnablePin, including the fallthrough from LAST_CHANCE
			// into default and leaving the status unchanged when the counter reaches zero.
			switch (card.getPinStatus(pinRef)) {
			case TRANSPORT_PIN:
			case WRONG_TRANSPORT_PIN:
			case LEER_PIN:
				pinResult.value = PinResultEnum.TRANSPORT_PIN;
				break;
			case NO_ERROR:
				pinResult.value = PinResultEnum.OK;
				break;
			case WRONG_PIN:
				int tries = card.decreasePinRetryCounter(pinRef);
				if (tries > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(tries);
				}
				else {
					pinResult.value = PinResultEnum.NOWBLOCKED;
				}
				break;
			case RETRY_COUNTER:
				card.setPinStatus(pinRef, PINStatus.NO_ERROR);
				pinResult.value = PinResultEnum.OK;
				break;
			case PASSWORD_DISABLED_WRONG_PIN:
			case PASSWORD_DISABLED:
				pinResult.value = PinResultEnum.WASBLOCKED;
				break;
			case LAST_CHANCE:
				int leftAttempts = card.decreasePinRetryCounter(pinRef);
				if (leftAttempts > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(leftAttempts);
				}
				else {
					card.resetPinRetryCounter(pinRef);
					card.setPinStatus(pinRef, PINStatus.NO_ERROR);
					pinResult.value = PinResultEnum.OK;
				}
			default:
				break;
			}
			// Only an OK result turns the PIN off; afterwards doGetPinStatus reports DISABLED,
			// whatever the stored status is.
			if (pinResult.value == PinResultEnum.OK) {
				card.setPinEnabled(pinRef, false);
			}
			sendPinEvent(CardEvent.CARD_PIN_DISABLE_FINISHED, cl, pinParams);
			
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | CetpException | RuntimeException
				| InterruptedException e) {
			callContext.setError(e);
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			finishCall(callContext);
		}
	}
	
	@Deprecated
	public void doVerifyPin(ContextType context, String cardHandle, String pinTyp,
			Holder<Status> status, Holder<PinResultEnum> pinResult, Holder<BigInteger> leftTries) {
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.VERIFY_PIN, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, status, pinResult, leftTries });
		try {
			startCall(callContext);
			notifyOperation(context, cardHandle, ConMethod.VERIFY_PIN);
			
			RuntimeClient cl = getController().getRuntime().findClientByIds(
					context.getMandantId(), context.getClientSystemId(), Optional.of(context.getWorkplaceId())).get(0);
			
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			// Verification accepts only cards for which isSMCB or isHBAX is true; cards for which
			// only isEHC is true are rejected with E4209.
			if (!card.isSMCB() && !card.isHBAX()) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.VERIFY_PIN);
			Map<String, String> pinParams = buildPinParams(card, pinRef);

			sendPinEvent(CardEvent.CARD_PIN_VERIFY_STARTED, cl, pinParams);
			Thread.sleep(2000L);
			
			switch (card.getPinStatus(pinRef)) {
			case TRANSPORT_PIN:
			case WRONG_TRANSPORT_PIN:
			case LEER_PIN:
				pinResult.value = PinResultEnum.TRANSPORT_PIN;
				break;
			case NO_ERROR:
				pinResult.value = PinResultEnum.OK;
				break;
			// Unlike enable and disable, reaching zero here blocks the PIN: a counter of 1
			// decreases to 0, the status becomes PASSWORD_DISABLED and the counter is reset, so
			// the next call reports WASBLOCKED.
			case WRONG_PIN:
				int tries = card.decreasePinRetryCounter(pinRef);
				if (tries > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(tries);
				}
				else {
					pinResult.value = PinResultEnum.NOWBLOCKED;
					card.setPinStatus(pinRef, PINStatus.PASSWORD_DISABLED);
					card.resetPinRetryCounter(pinRef);
				}
				break;
			// A PIN just set by doChangePin or doUnblockPin is in RETRY_COUNTER; verifying it
			// moves it to NO_ERROR, which doGetPinStatus then reports as VERIFIED.
			case RETRY_COUNTER:
				card.setPinStatus(pinRef, PINStatus.NO_ERROR);
				pinResult.value = PinResultEnum.OK;
				break;
			case PASSWORD_DISABLED_WRONG_PIN:
			case PASSWORD_DISABLED:
				pinResult.value = PinResultEnum.WASBLOCKED;
				break;
			case LAST_CHANCE:
				int leftAttempts = card.decreasePinRetryCounter(pinRef);
				if (leftAttempts > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(leftAttempts);
				}
				else {
					card.setPinStatus(pinRef, PINStatus.NO_ERROR);
					card.resetPinRetryCounter(pinRef);
					pinResult.value = PinResultEnum.OK;
				}
			default:
				break;
			}
			// Adds the result name to the event parameters, or null when no case set a result, so
			// listeners of the finished event see the outcome; the other operations send no result
			// in their events.
			pinParams.put("Result", pinResult.value != null ? pinResult.value.name() : null);
			sendPinEvent(CardEvent.CARD_PIN_VERIFY_FINISHED, cl, pinParams);
			
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | CetpException | RuntimeException
				| InterruptedException e) {
			callContext.setError(e);
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			finishCall(callContext);
		}
	}
	
	@Deprecated
	public void doChangePin(ContextType context, String cardHandle, String pinTyp,
			Holder<Status> status, Holder<PinResultEnum> pinResult, Holder<BigInteger> leftTries) {
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.CHANGE_PIN, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, status, pinResult, leftTries });
		try {
			startCall(callContext);
			notifyOperation(context, cardHandle, ConMethod.CHANGE_PIN);
			
			RuntimeClient cl = getController().getRuntime().findClientByIds(
					context.getMandantId(), context.getClientSystemId(), Optional.of(context.getWorkplaceId())).get(0);
			
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			// Changing a PIN accepts any card for which isEHC, isSMCB or isHBAX is true, including
			// type EHC_G1P.
			if (!card.isEHC() && !card.isSMCB() && !card.isHBAX()) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.CHANGE_PIN);
			Map<String, String> pinParams = buildPinParams(card, pinRef);

			sendPinEvent(CardEvent.CARD_PIN_CHANGE_STARTED, cl, pinParams);
			// Change waits four seconds instead of the two used by enable, disable and verify.
			Thread.sleep(4000L);
			
			// Every successful change leaves the PIN in RETRY_COUNTER, so the next verify call
			// moves it to NO_ERROR.
			switch (card.getPinStatus(pinRef)) {
			case LEER_PIN:
			case TRANSPORT_PIN:
			case RETRY_COUNTER:
				card.setPinStatus(pinRef, PINStatus.RETRY_COUNTER);
				pinResult.value = PinResultEnum.OK;
				break;
			case NO_ERROR:
				card.setPinStatus(pinRef, PINStatus.RETRY_COUNTER);
				pinResult.value = PinResultEnum.OK;
				break;
			// Here WRONG_TRANSPORT_PIN counts down tries like WRONG_PIN, while the other
			// operations map it to TRANSPORT_PIN; reaching zero blocks the PIN as in doVerifyPin.
			case WRONG_TRANSPORT_PIN:
			case WRONG_PIN:
				int tries = card.decreasePinRetryCounter(pinRef);
				if (tries > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(tries);
				}
				else {
					pinResult.value = PinResultEnum.NOWBLOCKED;
					card.setPinStatus(pinRef, PINStatus.PASSWORD_DISABLED);
					card.resetPinRetryCounter(pinRef);
				}
				break;
			case PASSWORD_DISABLED_WRONG_PIN:
			case PASSWORD_DISABLED:
				pinResult.value = PinResultEnum.WASBLOCKED;
				break;
			// When the counter reaches zero the counter is reset and the status becomes
			// RETRY_COUNTER rather than NO_ERROR, matching the other successful change cases.
			case LAST_CHANCE:
				int leftAttempts = card.decreasePinRetryCounter(pinRef);
				if (leftAttempts > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(leftAttempts);
				}
				else {
					card.resetPinRetryCounter(pinRef);
					card.setPinStatus(pinRef, PINStatus.RETRY_COUNTER);
					pinResult.value = PinResultEnum.OK;
				}
			default:
				break;
			}
			sendPinEvent(CardEvent.CARD_PIN_CHANGE_FINISHED, cl, pinParams);
			
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | CetpException | RuntimeException
				| InterruptedException e) {
			callContext.setError(e);
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			finishCall(callContext);
		}
	}
	
	@Deprecated
	public void doGetPinStatus(ContextType context, String cardHandle, String pinTyp,
			Holder<Status> status, Holder<PinStatusEnum> pinStatus, Holder<BigInteger> leftTries) {
		// A read-only call: it looks up no client, sends no events and does not sleep, so its
		// catch has no InterruptedException.
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.GET_PIN_STATUS, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, status, pinStatus, leftTries });
		try {
			startCall(callContext);
			notifyOperation(context, cardHandle, ConMethod.GET_PIN_STATUS);
			
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			if (!card.isEHC() && !card.isSMCB() && !card.isHBAX()) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.GET_PIN_STATUS);
			
			// The enabled flag takes precedence: a PIN turned off by doDisablePin reports DISABLED
			// without reading its status, and leftTries stays null.
			if (card.isPinEnabled(pinRef)) {
				switch (card.getPinStatus(pinRef)) {
				case TRANSPORT_PIN:
				case WRONG_TRANSPORT_PIN:
					pinStatus.value = PinStatusEnum.TRANSPORT_PIN;
					break;
				case LEER_PIN:
					pinStatus.value = PinStatusEnum.EMPTY_PIN;
					break;
				// NO_ERROR, set by a successful verify, is reported as VERIFIED.
				case NO_ERROR:
					pinStatus.value = PinStatusEnum.VERIFIED;
					break;
				case WRONG_PIN:
				// These three states report the live retry counter; after WRONG_PIN leaves a
				// counter of 2, the response carries VERIFIABLE with leftTries 2.
				case RETRY_COUNTER:
				case LAST_CHANCE:
					pinStatus.value = PinStatusEnum.VERIFIABLE;
					leftTries.value = BigInteger.valueOf(card.getPinRetryCounter(pinRef));
					break;
				// Blocked states always report zero tries, whatever the stored counter holds.
				case PASSWORD_DISABLED_WRONG_PIN:
				case PASSWORD_DISABLED:
					pinStatus.value = PinStatusEnum.BLOCKED;
					leftTries.value = BigInteger.ZERO;
					break;
				// Any status not listed leaves pinStatus null in the response while the call
				// status is still OK.
				default:
					break;
				}
			}
			else {
				pinStatus.value = PinStatusEnum.DISABLED;
			}
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | RuntimeException e) {
			callContext.setError(e);
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			finishCall(callContext);
		}
	}

	
	@Deprecated
	public void doUnblockPin(ContextType context, String cardHandle, String pinTyp,
			Boolean setNewPin, Holder<Status> status, Holder<PinResultEnum> pinResult, 
			Holder<BigInteger> leftTries) {
		// setNewPin is recorded in the call context with the other arguments.
		ConnectorCallContext callContext = new ConnectorCallContext(
				ConMethod.UNBLOCK_PIN, context, Optional.empty(), Optional.ofNullable(cardHandle),
				new Object[] { context, cardHandle, pinTyp, setNewPin, status, pinResult, leftTries });
		try {
			startCall(callContext);
			notifyOperation(context, cardHandle, ConMethod.UNBLOCK_PIN);
			
			PluggedCard card = getController().getRuntime().findCard(
					context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
					cardHandle, Optional.empty()).orElseThrow(
							() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
			if (!card.isEHC() && !card.isSMCB() && !card.isHBAX()) {
				throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID,
						Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
								card.getCard().getCardType().external()));
			}
			// Unblock sends no pin events; it only waits and then changes state.
			PINRef pinRef = PINRef.by(pinTyp, card.getCard().getCardType(), ConMethod.UNBLOCK_PIN);
			
			Thread.sleep(4000L);

			// Only PASSWORD_DISABLED_WRONG_PIN counts down tries. For example, with 2 tries
			// before, the decrease gives 1 and the result is REJECTED; with 1 before, it gives 0
			// and the result is NOWBLOCKED; with 0 before and no positive value left, the result
			// is WASBLOCKED.
			if (card.getPinStatus(pinRef) == PINStatus.PASSWORD_DISABLED_WRONG_PIN) {
				// the counter before decreasing tells "now blocked" from "was blocked"
				int triesBefore = card.getPinRetryCounter(pinRef);
				int tries = card.decreasePinRetryCounter(pinRef);
				if (tries > 0) {
					pinResult.value = PinResultEnum.REJECTED;
					leftTries.value = BigInteger.valueOf(tries);
				}
				else if (triesBefore > 0) {
					pinResult.value = PinResultEnum.NOWBLOCKED;
				}
				else {
					pinResult.value = PinResultEnum.WASBLOCKED;
				}
			}
			else {
				// Every other status, including PASSWORD_DISABLED and one that is not blocked at
				// all, is unblocked: the status becomes RETRY_COUNTER and the counter is reset, so
				// the next verify moves it to NO_ERROR.
				card.setPinStatus(pinRef, PINStatus.RETRY_COUNTER);
				card.resetPinRetryCounter(pinRef);
				pinResult.value = PinResultEnum.OK;
			}
			
			status.value = ErrorResponses.okStatus();
			callContext.complete();
		}
		catch (ConnectorException | RuntimeException | InterruptedException e) {
			callContext.setError(e);
			throw ErrorResponses.cardServiceFault(this, e);
		}
		finally {
			finishCall(callContext);
		}
	}

	
	/**
	 * Creates a new AccessChecker on each call and checks mandant, client system, workplace, the
	 * optional user and the card handle against the requested method; the two do* methods that
	 * skip the client lookup depend on this check alone for the caller's context.
	 */
	protected void notifyOperation(ContextType context, String cardHandle, ConMethod method) {
		AccessChecker access = new AccessChecker(getController());
		access.check(
				context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
				Optional.ofNullable(context.getUserId()), Optional.empty(), Optional.of(cardHandle),
				Optional.empty(), Optional.empty(), method);
	}

	@Override
	protected ConnectorCallContext startCall(ConnectorCallContext callContext) {
		// Logs the configured version on each call, then leaves call setup to the base class,
		// whose returned context is passed through.
		log.info("Uses CardService in Version [{}]", getVersion());
		return super.startCall(callContext);
	}

	@Override
	public PinResponseType changePin(ChangePin pin) {
		// Unpacks the request, passes empty holders to doChangePin and builds the response from
		// what they received; a fault thrown inside means no response is built.
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();

		Holder<Status> status = new Holder<>();
		Holder<PinResultEnum> pinResult = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doChangePin(context, cardHandle, pinTyp, status, pinResult, leftTries);

		// leftTries is non-null only after a REJECTED result, and pinResult can be null if no case
		// set it.
		return new PinResponseType(status.value, pinResult.value, leftTries.value);
	}

	@Override
	public PinResponseType disablePin(DisablePin pin) {
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();

		Holder<Status> status = new Holder<>();
		Holder<PinResultEnum> pinResult = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doDisablePin(context, cardHandle, pinTyp, status, pinResult, leftTries);

		return new PinResponseType(status.value, pinResult.value, leftTries.value);
	}

	@Override
	public PinResponseType enablePin(EnablePin pin) {
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();

		Holder<Status> status = new Holder<>();
		Holder<PinResultEnum> pinResult = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doEnablePin(context, cardHandle, pinTyp, status, pinResult, leftTries);

		return new PinResponseType(status.value, pinResult.value, leftTries.value);
	}

	@Override
	public GetPinStatusResponse getPinStatus(GetPinStatus pin) {
		// Works like changePin, but with a PinStatusEnum holder and a GetPinStatusResponse, so
		// callers receive a status instead of a result.
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();

		Holder<Status> status = new Holder<>();
		Holder<PinStatusEnum> pinStatus = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doGetPinStatus(context, cardHandle, pinTyp, status, pinStatus, leftTries);

		return new GetPinStatusResponse(status.value, pinStatus.value, leftTries.value);
	}

	@Override
	public PinResponseType unblockPin(UnblockPin pin) {
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();
		// The setNewPin flag is passed to doUnblockPin along with the other request fields.
		Boolean setNewPin = pin.getSetNewPin();

		Holder<Status> status = new Holder<>();
		Holder<PinResultEnum> pinResult = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doUnblockPin(context, cardHandle, pinTyp, setNewPin, status, pinResult, leftTries);

		return new PinResponseType(status.value, pinResult.value, leftTries.value);
	}

	@Override
	public PinResponseType verifyPin(VerifyPin pin) {
		ContextType context = pin.getContext();
		String cardHandle = pin.getCardHandle();
		String pinTyp = pin.getPinTyp();

		Holder<Status> status = new Holder<>();
		Holder<PinResultEnum> pinResult = new Holder<>();
		Holder<BigInteger> leftTries = new Holder<>();

		doVerifyPin(context, cardHandle, pinTyp, status, pinResult, leftTries);

		return new PinResponseType(status.value, pinResult.value, leftTries.value);
	}

}
