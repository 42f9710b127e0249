/*
 * Simulates the card terminal service's requestCard and ejectCard operations against the
 * controller's runtime model. Each operation builds a ConnectorCallContext and registers it with
 * startCall. It then validates terminal and slot and polls the runtime every 250 ms until a card
 * appears or is gone. The timeout is given in seconds and defaults to 20. On success the OK status
 * is set and the context is completed. A RuntimeException, ConnectorException or
 * InterruptedException is recorded on the context and rethrown as a card terminal service fault.
 * The finally block always deregisters the call.
 */
package de.prinotor.puppetry.service;

import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.dranovia.ws.conn.cardservice.v8.CardInfoType;
import de.dranovia.ws.conn.cardservicecommon.v2.CardTypeType;
import de.dranovia.ws.conn.cardterminalservice.v1.Slot;
import de.dranovia.ws.conn.cardterminalservice.wsdl.v1.CardTerminalServicePortType;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.jws.WebService;
import javax.xml.ws.Holder;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * implementation of the Card Terminal Service.
 * 
 *
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.cardterminalservice.wsdl.v1.CardTerminalServicePortType")
public class CardTerminalService extends BaseConnectorService implements ServiceEndpointVersionInfo, CardTerminalServicePortType {

  /** The constant logger. */
  private static final Logger logger = LoggerFactory.getLogger(CardTerminalService.class);

  /**
   * Constructor.
   * 
   * @param controller
   *          controller
   */
  public CardTerminalService(PuppetryController controller) {
    super(controller);
  }

  @Override
  public String getName() {
    return "CardTerminalService";
  }

  @Override
  public String getAbstract() {
    return "Die Aufgabe des Kartenterminaldienstes ist das Management "
        + "aller vom Konnektor adressierbaren Kartenterminals. Dies umfasst "
        + "alle administrativen Prozesse. Ferner kapselt der Kartenterminaldienst "
        + "die Zugriffe auf Kartenterminals durch Basisdienste und Fachmodule.";
  }

  @Override
  public Version getVersion() {
    return new Version(1, 1, 0);
  }

  @Override
  public void requestCard(ContextType ctx, Slot slot, CardTypeType cardType, String action, BigInteger timeout,
      Holder<Status> status, Holder<Boolean> cardInserted, Holder<CardInfoType> cardInfo) {
    // The context holds the terminal id when a slot is given, plus all arguments for logging.
    ConnectorCallContext callCtx = new ConnectorCallContext(ConMethod.REQUEST_CARD, ctx,
        Optional.ofNullable(null != slot ? slot.getCtId() : null), Optional.empty(), new Object[] {ctx, slot, cardType, action, timeout,
        status, cardInserted, cardInfo});
    try {

      // 1. initialize
      startCall(callCtx);

      // A null card type leaves targetCardType null, so any card found in the slot is accepted.
      String targetCardType = null;
      if (null != cardType) {
        // Only these eight types are accepted; any other fails with E4051 before the terminal is
        // looked up.
        if (cardType == CardTypeType.EGK || cardType == CardTypeType.KVK || cardType == CardTypeType.HB_AX || cardType == CardTypeType.HBA_Q_SIG
            || cardType == CardTypeType.HBA || cardType == CardTypeType.SMC_B || cardType == CardTypeType.SM_B
            || cardType == CardTypeType.HSM_B) {
          targetCardType = cardType.value();
        } else {
          throw new ConnectorException(ConError.E4051_WRONG_CARD_TYPE);
        }
      }
      
      // 2.verify request parameters
      verifyRequest(ctx, slot.getCtId(), ConMethod.REQUEST_CARD);
      Optional<RuntimeTerminal> terminal = getController().getRuntime().findTerminalByCtId(ctx.getMandantId(),
          ctx.getClientSystemId(), Optional.of(ctx.getWorkplaceId()), slot.getCtId());

      // Checks run in order: the terminal must exist (E4007), be connected (E4222), and the slot
      // must lie in 1 to the number of slots, so a 4-slot terminal rejects slot 0 or 5 with E4097.
      if (!terminal.isPresent()) {
        throw new ConnectorException(ConError.E4007_INVALID_TERMINAL_ID);
      }
      if (!terminal.get().getRuntimeConfig().isConnected()) {
        throw new ConnectorException(ConError.E4222_TERMNINAL_NOT_CONNECTED);
      }
      if (slot.getSlotId().intValue() < 1 || slot.getSlotId().intValue() > terminal.get().getTerminalConfig().getNumberOfSlots()) {
        throw new ConnectorException(ConError.E4097_INVALID_SLOT_ID);
      }
      // The timeout is in seconds: null gives 20 * 1000 = 20000 ms, and a value of 5 gives 5000
      // ms.
      long timeOutMillis = (null != timeout ? timeout.longValue() : 20) * 1000;
      long timeStarted = new Date().getTime();
      // cardInserted becomes false after the first empty lookup, so it stays true only if a card
      // was already in the slot at the first check.
      cardInserted.value = true;
      Optional<PluggedCard> pluggedCard = null;
      PluggedCard card = null;
      // The loop ends when a card is found or the timeout has passed; with 250 ms pauses a
      // 20-second timeout allows about 80 lookups.
      while (card == null && new Date().getTime() - timeStarted < timeOutMillis) {
        pluggedCard = getController().getRuntime().findCard(ctx.getMandantId(), ctx.getClientSystemId(),
            Optional.of(ctx.getWorkplaceId()), Optional.of(slot.getCtId()),
            Optional.of(Integer.valueOf(slot.getSlotId().intValue())));
        if (pluggedCard.isPresent()) {
          card = pluggedCard.get();
          break;
        }
        cardInserted.value = false;
        Thread.sleep(250);
      }

      if (card != null) {
        // check cardtype
        List<CardType> cardTypes = CardType.tryParse(targetCardType);
        // If tryParse yields an empty list, any card type passes; otherwise the plugged card's
        // type must be in the list or E4051 is thrown.
        if (!cardTypes.isEmpty() && !cardTypes.contains(card.getCard().getCardType())) {
          // wrong card type found
          throw new ConnectorException(ConError.E4051_WRONG_CARD_TYPE);
        }

        cardInfo.value = CardInfoMapper.toCardInfo(card);
        // no error found
          status.value = ErrorResponses.okStatus();
        callCtx.complete();
      } else {
        // No card appeared in the slot before the timeout, so the request fails with E4202.
        throw new ConnectorException(ConError.E4202_CARD_REQUEST_TIMEOUT);
      }

    } catch (RuntimeException | ConnectorException | InterruptedException ex) {
      callCtx.setError(ex);
      throw ErrorResponses.cardTerminalServiceFault(this, ex);
    } finally {
      finishCall(callCtx);
    }
  }

  @Override
  public Status ejectCard(ContextType ctx, String cardHandle, Slot slot, String action, BigInteger timeout) {
    ConnectorCallContext callCtx = new ConnectorCallContext(ConMethod.EJECT_CARD, ctx,
        Optional.ofNullable(null != slot ? slot.getCtId() : null), Optional.ofNullable(cardHandle), new Object[] {ctx, cardHandle, slot,
        action, timeout});

    // status is declared outside the try so the finally block can log it; it stays null on every
    // failure path.
    Status status = null;
    try {
      startCall(callCtx);
      Optional<RuntimeTerminal> terminal = Optional.empty();

      String ctId = null;
      int slotId;
      Optional<PluggedCard> pluggedCard;

      // a) card handle given: look up the card by its handle
      if (null != cardHandle) {
        // When a handle is given, terminal id and slot come from the found card and the slot
        // argument is ignored.
        pluggedCard = getController().getRuntime().findCard(ctx.getMandantId(), ctx.getClientSystemId(), ctx.getWorkplaceId(),
            cardHandle, Optional.empty());
        PluggedCard card = pluggedCard.orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
        ctId = card.getCtId();
        slotId = card.getSlotId();
      } else {
        // Without a handle, the slot is required; having neither is a syntax error.
        if (null == slot) {
          // error syntax
          throw new ConnectorException(ConError.E4000_SYNTAX);
        }

        // The same terminal, connection and slot-range checks as in requestCard apply here.
        terminal = getController().getRuntime().findTerminalByCtId(ctx.getMandantId(), ctx.getClientSystemId(),
            Optional.of(ctx.getWorkplaceId()), slot.getCtId());
        if (!terminal.isPresent()) {
          throw new ConnectorException(ConError.E4007_INVALID_TERMINAL_ID);
        }
        if (!terminal.get().getRuntimeConfig().isConnected()) {
          throw new ConnectorException(ConError.E4222_TERMNINAL_NOT_CONNECTED);
        }
        ctId = slot.getCtId();
        if (slot.getSlotId().intValue() < 1 || slot.getSlotId().intValue() > terminal.get().getTerminalConfig().getNumberOfSlots()) {
          throw new ConnectorException(ConError.E4097_INVALID_SLOT_ID);
        }
        slotId = slot.getSlotId().intValue();
        pluggedCard = getController().getRuntime().findCard(ctx.getMandantId(), ctx.getClientSystemId(), Optional.of(ctx.getWorkplaceId()),
            Optional.of(slot.getCtId()), Optional.of(Integer.valueOf(slot.getSlotId().intValue())));
      }

      // The access check runs only after the card lookup, because the terminal id is known only
      // once the handle or slot has been resolved.
      verifyRequest(ctx, ctId, ConMethod.EJECT_CARD);

      long timeOutMillis = (null != timeout ? timeout.longValue() : 20) * 1000;
      long timeStarted = new Date().getTime();
      // The loop runs only while a card is still found, so an empty slot at the start skips it and
      // the call succeeds at once.
      while (pluggedCard.isPresent() && new Date().getTime() - timeStarted < timeOutMillis) {
        pluggedCard = getController().getRuntime().findCard(ctx.getMandantId(), ctx.getClientSystemId(), Optional.of(ctx.getWorkplaceId()),
            Optional.ofNullable(ctId), Optional.of(Integer.valueOf(slotId)));
        if (!pluggedCard.isPresent()) {
          break;
        } else if (getController().getSettings().getAutoEjectSettings() != null && new Date().getTime() - timeStarted > 3000) {
          try {
            // auto remove if enabled!
            getController().getCardManager().removeCard(pluggedCard.get(), true);
            pluggedCard = Optional.empty();
          } catch (ConfigurationException e) {
            logger.error("Error auto remove a card", e);
          }
          break;
        } else {
          Thread.sleep(250);
        }
      }

      // If the card is still there after the timeout, it is removed with the flag false before
      // E4203 is thrown; a ConfigurationException there is only logged.
      if (pluggedCard.isPresent()) {
        // error card not ejected
        // deactivat the card
        try {
          getController().getCardManager().removeCard(pluggedCard.get(), false);
        } catch (ConfigurationException e) {
          logger.debug("Error deactivate card", e);
        }
        throw new ConnectorException(ConError.E4203_CARD_NOT_EJECTED);
      }

      // no error found
        status = ErrorResponses.okStatus();
      callCtx.complete();
      return status;
    } catch (RuntimeException | ConnectorException | InterruptedException ex) {
      callCtx.setError(ex);
      throw ErrorResponses.cardTerminalServiceFault(this, ex);
    } finally {
      // Unlike requestCard, this logs the result status, which is null when the call failed.
      finishCallWithResult(callCtx, status);
    }
  }

  /**
   * Verify request.
   *
   * @param ctx
   *          the ctx
   * @param terminalCtId
   *          the terminal ct id
   * @param conMethod
   *          method
   */
  protected void verifyRequest(ContextType ctx, String terminalCtId, ConMethod conMethod) {
    // The terminal id is checked; no card handle is given and both flags are false.
    AccessChecker verifyer = new AccessChecker(getController());
    verifyer.verify(ctx.getMandantId(), ctx.getClientSystemId(), ctx.getWorkplaceId(),
        Optional.ofNullable(ctx.getUserId()), Optional.of(terminalCtId), Optional.empty(), Optional.of(false),
        Optional.of(false), conMethod);
  }

}
