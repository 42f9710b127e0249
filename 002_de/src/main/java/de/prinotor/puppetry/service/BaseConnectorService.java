package de.prinotor.puppetry.service;

import de.prinotor.dranovia.connector.event.CardEvent;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.log.LoggingMarker;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.dranovia.ws.conn.cardservicecommon.v2.PinResultEnum;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * base class for all connector simulation services
 * providing access to controller and runtime realted functionalty.
 * 
 *
 */
public abstract class BaseConnectorService implements ServiceEndpointVersionInfo {

	/** The logger. */
	private static final Logger logger = LoggerFactory.getLogger(BaseConnectorService.class);

	/** The controller. */
	private final PuppetryController controller;

	/**
	 * Construct base connector service.
	 * @param controller
	 *            controller to be called
	 */
	public BaseConnectorService(final PuppetryController controller) {
		// The controller is set once here and is the only route to runtime, register, publisher
		// and dispatcher for all subclasses.
		this.controller = controller;
	}

	/**
	 * Get controller.
	 *
	 * @return controlelr
	 */
	protected PuppetryController getController() {
		return controller;
	}

	/**
	 * Publish context.
	 *
	 * @param callContext
	 *            the call context
	 */
	private void publishStart(final ConnectorCallContext callContext) {
		// Nothing is published for a null call context or one without a context type, so partial
		// contexts can still be registered and logged.
		if (null != callContext && null != callContext.getContextType() && null != callContext.getContextType()) {
			controller.getCallPublisher().publishStart(callContext.getContextType(), callContext.getMethod());
		}
	}

	/**
	 * @param callContext
	 *            the call context
	 */
	private void publishEnd(final ConnectorCallContext callContext) {
		if (null != callContext && null != callContext.getContextType() && null != callContext.getContextType()) {
			controller.getCallPublisher().publishEnd(callContext.getContextType(), callContext.getMethod());
		}
	}

	/**
	 * Publish cal result.
	 *
	 * @param callContext
	 *            the call context
	 */
	private void publishResult(final ConnectorCallContext callContext) {
		if (null != callContext && null != callContext.getContextType() && null != callContext.getContextType()) {
			controller.getCallPublisher().publishResult(callContext.getContextType(), callContext.getMethod());
		}
	}

	/**
	 * Start call - add it to the call register.
	 *
	 * @param callContext
	 *            call context
	 * @return call context for builder mode
	 */
	protected ConnectorCallContext startCall(final ConnectorCallContext callContext) {
		logger.info(LoggingMarker.CALL, callContext.describeStart(logger.isDebugEnabled()));
		// The call is added to the register before the start and result events go out, so a
		// listener reacting to them can already find it there.
		controller.getCallRegister().add(callContext);
		publishStart(callContext);
		publishResult(callContext);
		return callContext;
	}

	/**
	 * Finish the call -remove it from the call register.
	 *
	 * @param callContext
	 *            call context
	 */
	protected void finishCall(final ConnectorCallContext callContext) {
		// The completed flag picks the register bucket, so callers must call complete() before
		// this on success; otherwise a successful call is filed as uncompleted.
		if (callContext.isCompleted()) {
			controller.getCallRegister().removeCompleted(callContext);
		} else {
			controller.getCallRegister().removeUncompleted(callContext);
		}
		publishEnd(callContext);
		logger.info(LoggingMarker.CALL, callContext.describe(callContext.isCompleted(), logger.isDebugEnabled()));
	}

	/**
	 * Finish the call -remove it from the call register.
	 *
	 * @param callContext
	 *            call context
	 * @param result
	 *            result to be logged
	 */
	protected void finishCallWithResult(final ConnectorCallContext callContext, final Object result) {
		// Same bookkeeping as finishCall, but the given result, which may be null, is included in
		// the log line.
		if (callContext.isCompleted()) {
			controller.getCallRegister().removeCompleted(callContext);
		} else {
			controller.getCallRegister().removeUncompleted(callContext);
		}
		publishEnd(callContext);
		logger.info(LoggingMarker.CALL, callContext.describeWithResult(callContext.isCompleted(), result,
				logger.isDebugEnabled()));
	}

	/**
	 * Verify pin 2.
	 *
	 * @param pluggedCard
	 *            plugged card
	 * @param ctx
	 *            context
	 * @param pinRef
	 *            pin ref
	 * @return pin ok
	 */
	@SneakyThrows
	protected boolean verifyPin(final PluggedCard pluggedCard, ContextType ctx, PINRef pinRef) {
		// Both PIN events go to the first client found for the context's mandant, client system
		// and workplace.
		RuntimeClient client = getController().getRuntime().findClientByIds(ctx.getMandantId(), ctx.getClientSystemId(), Optional.of(ctx.getWorkplaceId())).get(0);
		sendPinEvent(CardEvent.CARD_PIN_VERIFY_STARTED, client, buildPinParams(pluggedCard, pinRef));
		// Pause between the started and finished events to simulate PIN entry; it blocks the
		// calling thread, and an interrupt is rethrown unchecked.
		Thread.sleep(2000);
		// Stays REJECTED unless a branch sets OK, so every false return reports REJECTED in the
		// finished event.
		PinResultEnum pre = PinResultEnum.REJECTED;
		try {
			// Configured PIN status drives the outcome. WRONG_PIN always fails and uses up a
			// retry. RETRY_COUNTER succeeds once and clears the status. LAST_CHANCE fails while
			// the decrement returns more than zero; e.g. returns of 1 then 0 give false, then true
			// with the counter reset and status cleared.
			switch (pluggedCard.getPinStatus(pinRef)) {
				case NO_ERROR:
					pre = PinResultEnum.OK;
					return true;
				case WRONG_PIN:
					pluggedCard.decreasePinRetryCounter(pinRef);
					return false;
				case RETRY_COUNTER:
					pluggedCard.setPinStatus(pinRef, PINStatus.NO_ERROR);
					pre = PinResultEnum.OK;
					return true;
				case LAST_CHANCE:
					if (pluggedCard.decreasePinRetryCounter(pinRef) > 0) {
						return false;
					} else {
						pluggedCard.resetPinRetryCounter(pinRef);
						pluggedCard.setPinStatus(pinRef, PINStatus.NO_ERROR);
						pre = PinResultEnum.OK;
						return true;
					}
				default:
					return false;
			}
		} finally {
			// Runs on every return and on exceptions from the switch, so a started event is always
			// paired with a finished event.
			sendPinEvent(CardEvent.CARD_PIN_VERIFY_FINISHED, client, buildResultParams(pluggedCard, pinRef, pre));
		}
	}

	/**
	 * Send pin event.
	 *
	 * @param cardEvent
	 *            card event
	 * @param client
	 *            client
	 * @param params
	 *            params
	 */
	protected void sendPinEvent(CardEvent cardEvent, RuntimeClient client, Map<String, String> params) throws CetpException {
		getController().getEventDispatcher().dispatch(cardEvent, Optional.of(client.getClientConfig()), params);
	}

	/**
	 * Builds the params.
	 *
	 * @param pluggedCard
	 *            plugged card
	 * @param pinRef
	 *            pin ref
	 * @return the map
	 */
	protected Map<String, String> buildPinParams(final PluggedCard pluggedCard, PINRef pinRef) {
		Card card = pluggedCard.getCard();
		Map<String, String> result = new HashMap<>();
		// Values may be null (card type, PIN reference); HashMap accepts null values, so consumers
		// must allow them.
		result.put("CardHandle", pluggedCard.getCardHandle());
		result.put("CtID", pluggedCard.getCtId());
		result.put("ICCSN", card.getIccsn());
		result.put("CardType", null != card.getCardType() ? card.getCardType().name() : null);
		result.put("SlotID", Integer.toString(pluggedCard.getSlotId()));
		result.put("PinRef", null != pinRef ? pinRef.name() : null);
		// The PIN is taken as entered on the same terminal that holds the card.
		result.put("PinInputCtID", pluggedCard.getCtId());
		return result;
	}

	/**
	 * Builds the result params.
	 *
	 * @param pluggedCard
	 *            plugged card
	 * @param pinRef
	 *            pin ref
	 * @param pre
	 *            pre
	 * @return the map
	 */
	protected Map<String, String> buildResultParams(final PluggedCard pluggedCard, PINRef pinRef, PinResultEnum pre) {
		// A new map comes back on every call, so adding Result does not affect other event
		// parameters.
		Map<String, String> params = buildPinParams(pluggedCard, pinRef);
		params.put("Result", null != pre ? pre.name() : null);
		return params;
	}

}
