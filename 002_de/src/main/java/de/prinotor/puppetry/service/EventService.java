/*
 * Exposes the connector's event service as a SOAP endpoint that answers card, terminal and
 * connector queries from the controller's runtime state and manages event subscriptions through
 * the controller's subscription manager. Each port operation follows the same frame: it builds a
 * ConnectorCallContext from its arguments, calls startCall, runs an access check, and maps runtime
 * objects into the web-service types. On success it marks the context complete; on failure it
 * records the error and throws the fault from ErrorResponses.eventServiceFault. The finally block
 * then hands the context to finishCall or finishCallWithResult. The private helpers below resolve
 * card and terminal lookups and check subscription ownership for the public operations.
 */
package de.prinotor.puppetry.service;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.ContextFilter;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.prinotor.puppetry.domain.runtime.Subscription;
import de.prinotor.puppetry.domain.runtime.SubscriptionInfo;
import de.dranovia.ws.conn.cardservice.v8.CardInfoType;
import de.dranovia.ws.conn.cardservice.v8.Cards;
import de.dranovia.ws.conn.cardterminalinfo.v8.CardTerminalInfoType;
import de.dranovia.ws.conn.cardterminalinfo.v8.CardTerminals;
import de.dranovia.ws.conn.connectorcommon.v5.Connector;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.eventservice.v7.GetCardTerminals;
import de.dranovia.ws.conn.eventservice.v7.GetCardTerminalsResponse;
import de.dranovia.ws.conn.eventservice.v7.GetCards;
import de.dranovia.ws.conn.eventservice.v7.GetCardsResponse;
import de.dranovia.ws.conn.eventservice.v7.GetSubscription;
import de.dranovia.ws.conn.eventservice.v7.GetSubscriptionResponse;
import de.dranovia.ws.conn.eventservice.v7.RenewSubscriptionsResponse;
import de.dranovia.ws.conn.eventservice.v7.SubscriptionRenewal;
import de.dranovia.ws.conn.eventservice.v7.SubscriptionType;
import de.dranovia.ws.conn.eventservice.wsdl.v7.EventServicePortType;

import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Optional;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The endpointInterface binding makes the JAX-WS runtime dispatch the EventServicePortType
 * operations to the overriding methods of this class.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.eventservice.wsdl.v7.EventServicePortType")
public class EventService extends BaseConnectorService implements ServiceEndpointVersionInfo,
        EventServicePortType {

    private static final Logger logger = LoggerFactory.getLogger(EventService.class);

    /**
     * Only hands the controller to the base service; the operations below reach runtime state and
     * subscriptions through getController().
     */
    public EventService(PuppetryController puppetryController) {
        super(puppetryController);
    }

    /**
     * Name, abstract and version describe this endpoint through ServiceEndpointVersionInfo;
     * version 7.2.0 lines up with the v7.2 namespace bound for subscription XPath filters in
     * subscribe.
     */
    @Override
    public String getName() {
        return "EventService";
    }

    @Override
    public String getAbstract() {
        return "Der Systeminformationsdienst stellt Basisdiensten, Fachmodulen und " +
                "Clientsystemen sowohl aktiv (Push-Mechanismus) wie passiv (Pull-Mechanismus)" +
                " Informationen zur Verfügung. Dabei erhebt er selbst keine Daten, sondern dient" +
                " nur als zentraler Mechanismus, der von anderen Basisdiensten und Fachmodulen zur" +
                " Verteilung und Bereitstellung derer Informationen verwendet werden kann.";
    }

    @Override
    public Version getVersion() {
        return new Version(7, 2, 0);
    }

    @Override
    public GetCardsResponse getCards(GetCards parameters) {
        // Records the method, the caller context, the CtID if given, no card handle, and the raw
        // request; the finally block passes it to finishCallWithResult whether or not the call
        // succeeded.
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.GET_CARDS, parameters.getContext(), Optional.ofNullable(parameters.getCtId()), Optional.empty(), parameters);
        // Created before the try so that finally has a response to pass even when the call fails,
        // in which case it carries no cards or status.
        var response = new GetCardsResponse();
        try {
            startCall(c);

            var ctx = parameters.getContext();
            checkAccess(ctx, ConMethod.GET_CARDS);
            var mandantId = ctx.getMandantId();
            var clientSystemId = ctx.getClientSystemId();
            // With mandantWide set, an empty workplace goes to the lookups below; otherwise they
            // get the caller's own workplace.
            var workplaceId = parameters.getMandantWide() ? Optional.<String>empty() : Optional.of(ctx.getWorkplaceId());
            // A slot only means something relative to a terminal, so a SlotID without a CtID is
            // rejected as syntax error 4000 before any lookup.
            if (parameters.getCtId() == null && parameters.getSlotId() != null) {
                logger.error("SlotID is set but CtID not.");
                throw new ConnectorException(ConError.E4000_SYNTAX);
            }
            var ctId = Optional.ofNullable(parameters.getCtId());
            // The found terminal is not used afterwards; the lookup only rejects an unknown CtID
            // with 4096 before the card search runs.
            if (ctId.isPresent()) {
                var optTerminal = getController().getRuntimeState().findTerminalByCtId(mandantId, clientSystemId, workplaceId, ctId.get());
                if (optTerminal.isEmpty()) {
                    logger.error("CtID [{}] is unknown.", ctId.get());
                    throw new ConnectorException(ConError.E4096_INVALID_TERMINAL_ID);
                }
            }
            // BigInteger.intValue keeps only the low 32 bits, so a slot number outside int range
            // arrives at findCards as a different int.
            var slotId = Optional.ofNullable(parameters.getSlotId() != null ? parameters.getSlotId().intValue() : null);
            var cardType = Optional.ofNullable(parameters.getCardType() != null ? parameters.getCardType().value() : null);
            // The card-type enum is reduced to its string value, or null when absent, before
            // CardType.tryParse turns it into the filter for findCards.
            var types = CardType.tryParse(cardType.orElse(null));

            // All filters go to a single findCards call; each returned card is then mapped one to
            // one, in order, into the response list.
            List<PluggedCard> cards = getController().getRuntimeState().findCards(mandantId, clientSystemId, workplaceId, ctId, slotId, types);
            //mapping
            var resultCards = new Cards();
            for (var card : cards) {
                CardInfoType cardInfo = CardInfoMapper.toCardInfo(card);
                resultCards.getCard().add(cardInfo);
            }
            response.setCards(resultCards);
            response.setStatus(ErrorResponses.okStatus());
            c.complete();
        } catch (RuntimeException | ConnectorException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCallWithResult(c, response);
        }
        return response;
    }

    /**
     * Exactly one output holder is filled per call, chosen by which identifiers were given; status
     * is set only on success.
     */
    @Override
    public void getResourceInformation(ContextType context, String ctId, BigInteger slotId,
                                       String iccsn, String cardHandle, Holder<Status> status,
                                       Holder<CardInfoType> cardInfo,
                                       Holder<CardTerminalInfoType> cardTerminalInfo,
                                       Holder<Connector> connector) {
        // Unlike getCards, the call context also records the card handle and every argument,
        // holders included.
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.GET_RESOURCE_INFORMATION, context, Optional.ofNullable(ctId), Optional.ofNullable(cardHandle), context, ctId, slotId, iccsn, cardHandle, status, cardInfo, cardTerminalInfo, connector);
        try {
            startCall(c);
            // Same rule as in getCards, but here it is checked before the access check runs.
            if (slotId != null && ctId == null) {
                var msg = "slotId is set but ctId is not.";
                logger.error(msg);
                throw new ConnectorException(ConError.E4000_SYNTAX);
            }

            // This call passes the user, CtID and card handle along with two flags to the access
            // checker; the last flag is true exactly when no card handle was given.
            new AccessChecker(getController()).check(
                    context.getMandantId(), context.getClientSystemId(),
                    context.getWorkplaceId(), Optional.ofNullable(context.getUserId()),
                    Optional.ofNullable(ctId), Optional.ofNullable(cardHandle),
                    Optional.of(false), Optional.of(cardHandle == null),
                    ConMethod.GET_RESOURCE_INFORMATION);
            var mandantId = context.getMandantId();
            var clientSystemId = context.getClientSystemId();
            var workplaceId = context.getWorkplaceId();
            // Branch choice, traced: CtID "CT1" with slot 2 gives card info; an ICCSN or card
            // handle alone also gives card info; CtID "CT1" with no slot, ICCSN or handle gives
            // terminal info; no identifiers at all gives the connector overview.
            if ((ctId != null && slotId != null) || iccsn != null || cardHandle != null) {
                cardInfo.value = getCardInfo(ctId, slotId, iccsn, cardHandle, mandantId, clientSystemId, workplaceId);
            } else if (ctId != null) {
                cardTerminalInfo.value = getCardTerminalInfo(ctId, mandantId, clientSystemId, workplaceId);
            } else {
                // The connector overview is built from the whole runtime state for the caller's
                // mandant, client system and workplace.
                connector.value = CardInfoMapper.toConnector(
                        getController().getRuntimeState(), context.getMandantId(),
                        context.getClientSystemId(), context.getWorkplaceId());
            }
            status.value = ErrorResponses.okStatus();
            c.complete();
        } catch (RuntimeException | ConnectorException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            // Results travel through the holders, so finishCall is used here without a result
            // object.
            finishCall(c);
        }
    }

    /**
     * Looks up the terminal only within the caller's workplace and reports an unknown CtID as
     * 4007, not the 4096 used by getCards.
     */
    private CardTerminalInfoType getCardTerminalInfo(String ctId,
                                                     String mandantId, String clientSystemId, String workplaceId)
            throws ConnectorException {
        Optional<RuntimeTerminal> optTerminal = getController().getRuntimeState().findTerminalByCtId(mandantId, clientSystemId, Optional.of(workplaceId), ctId);
        if (optTerminal.isEmpty()) {
            throw new ConnectorException(ConError.E4007_INVALID_TERMINAL_ID);
        }
        return CardInfoMapper.toCardTerminalInfo(optTerminal.get(), workplaceId);
    }

    /**
     * Precedence is slot, then ICCSN, then card handle; when a slot is given, the other
     * identifiers are ignored. The slot branch always has a CtID, because getResourceInformation
     * rejects a slot without one before calling this method.
     */
    private CardInfoType getCardInfo(String ctId, BigInteger slotId, String iccsn,
                                     String cardHandle, String mandantId, String clientSystemId,
                                     String workplaceId) throws ConnectorException {
        PluggedCard card;
        if (slotId != null) {
            Optional<RuntimeTerminal> optTerminal = getController().getRuntimeState().findTerminalByCtId(mandantId, clientSystemId, Optional.of(workplaceId), ctId);
            if (optTerminal.isEmpty()) {
                throw new ConnectorException(ConError.E4007_INVALID_TERMINAL_ID);
            }
            // Only the upper bound is checked: with 4 configured slots, slot 4 passes and slot 5
            // fails with 4097, while slot 0 or a negative number falls through to findCardBySlot.
            if (slotId.intValue() > optTerminal.get().getTerminalConfig().getNumberOfSlots()) {
                throw new ConnectorException(ConError.E4097_INVALID_SLOT_ID);
            }
            // An existing slot with nothing inserted is reported separately as 4098.
            Optional<PluggedCard> optCard = optTerminal.get().findCardBySlot(slotId.intValue());
            if (optCard.isEmpty()) {
                throw new ConnectorException(ConError.E4098_NO_CARD_IN_SLOT);
            }
            card = optCard.get();
        } else if (iccsn != null) {
            // After the card is found by ICCSN, any card handle or CtID that was also sent must
            // match that card; a wrong handle gives 4047 and a wrong terminal gives 4099.
            var optCard = getController().getRuntimeState().findCard(mandantId, clientSystemId, workplaceId, iccsn);
            if (optCard.isEmpty()) {
                throw new ConnectorException(ConError.E4099_NO_CARD_FOR_ICCSN);
            }
            card = optCard.get();
            if (cardHandle != null && !cardHandle.equals(card.getCardHandle())) {
                throw new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID);
            }
            if (ctId != null && !ctId.equals(card.getCtId())) {
                throw new ConnectorException(ConError.E4099_NO_CARD_FOR_ICCSN);
            }
        } else {
            // Reached only when a card handle is present, since the caller enters this method with
            // a slot, an ICCSN or a handle, and the first two branches catch the other cases.
            Optional<PluggedCard> optCard = getController().getRuntimeState().findCard(mandantId, clientSystemId, workplaceId, cardHandle, Optional.empty());
            if (optCard.isEmpty()) {
                throw new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID);
            }
            card = optCard.get();
            if (ctId != null && !ctId.equals(card.getCtId())) {
                throw new ConnectorException(ConError.E4099_NO_CARD_FOR_ICCSN);
            }
        }
        return CardInfoMapper.toCardInfo(card);
    }

    /**
     * Lists the terminals visible to the caller, each annotated with the workplaces that its CtID
     * is assigned to.
     */
    @Override
    public GetCardTerminalsResponse getCardTerminals(GetCardTerminals parameters) {
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.GET_CARD_TERMINALS, parameters.getContext(), parameters);
        var response = new GetCardTerminalsResponse();
        try {
            startCall(c);

            var ctx = parameters.getContext();
            checkAccess(ctx, ConMethod.GET_CARD_TERMINALS);

            String mandantId = ctx.getMandantId();
            String clientSystemId = ctx.getClientSystemId();
            Optional<String> workplaceId = parameters.getMandantWide() ? Optional.<String>empty() : Optional.of(ctx.getWorkplaceId());

            // The empty CtID means the terminal search is limited only by mandant, client system
            // and, if not mandant-wide, workplace.
            List<RuntimeTerminal> terminals = getController().getRuntimeState().findTerminalsByCtId(mandantId, clientSystemId, workplaceId, Optional.empty());
            var cardTerminals = new CardTerminals();
            for (var t : terminals) {
                Terminal config = t.getTerminalConfig();
                // Issues one runtime-state query per terminal to collect its workplaces, so the
                // cost grows with the number of terminals listed.
                var workplaceIds = getController().getRuntimeState().findWorkplacesByCtId(config.getCtId());
                CardTerminalInfoType terminalInfo = CardInfoMapper.toCardTerminalInfo(t, workplaceIds);
                cardTerminals.getCardTerminal().add(terminalInfo);
            }
            response.setCardTerminals(cardTerminals);
            response.setStatus(ErrorResponses.okStatus());
            c.complete();
        } catch (RuntimeException | ConnectorException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCallWithResult(c, response);
        }
        return response;
    }

    /**
     * Validation runs in this order: topic, XPath filter, absent SubscriptionID, absent
     * TerminationTime, EventTo URI, then access. The first failure ends the call, and nothing is
     * registered until every check passes.
     */
    @Override
    public void subscribe(ContextType context, SubscriptionType info,
                          Holder<Status> status, Holder<String> subscriptionID,
                          Holder<XMLGregorianCalendar> terminationTime) {
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.SUBSCRIBE, context, context, info, status, subscriptionID, terminationTime);
        try {
            startCall(c);
            //WSDL Prüfungen
            //verify Topic
            var topic = Optional.ofNullable(info.getTopic());
            if (topic.isPresent()) {
                var specList = getController().getSubscriptionManager().getEventTypes();
                var found = false;
                // The topic is treated as a prefix: a requested topic "A" is accepted if any known
                // event type's topic starts with "A", such as "A/B". An empty topic string leaves
                // found false and is rejected.
                if (topic.get() != null && !topic.get().isEmpty()) {
                    for (var spec : specList) {
                        if (spec.getTopic().startsWith(topic.get())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    var msg = Formatter.format("The Topic [{}] is invalid!", topic.get());
                    logger.error(msg);
                    throw new ConnectorException(ConError.E4000_SYNTAX, msg);
                }
            }
            //verify Filter (xPath)
            var optXPath = Optional.ofNullable(info.getFilter());
            if (optXPath.isPresent()) {
                try {
                    // The expression is compiled only to catch syntax errors and is then
                    // discarded; the raw string is what goes to the subscription manager. Binding
                    // both the default namespace and EVT to the v7.2 namespace lets unprefixed and
                    // EVT-prefixed names compile.
                    var proc = new Processor(false);
                    var xpc = proc.newXPathCompiler();
                    xpc.declareNamespace("", "http://ws.dranovia.de/conn/EventService/v7.2");
                    xpc.declareNamespace("EVT", "http://ws.dranovia.de/conn/EventService/v7.2");
                    xpc.compile(optXPath.get());
                } catch (SaxonApiException sae) {
                    var msg = Formatter.format("The XPath expresion [{}] is invalid!", optXPath.get());
                    logger.error(msg, sae);
                    throw new ConnectorException(ConError.E4000_SYNTAX, msg);
                }
            }
            //verify is SubscriptionID null
            if (info.getSubscriptionID() != null) {
                // The subscription manager assigns the ID, so a client-supplied one is refused
                // with 4000.
                var msg = Formatter.format("Using the SubscriptionID element is not permitted!", optXPath.orElse(null));
                logger.error(msg);
                throw new ConnectorException(ConError.E4000_SYNTAX, msg);
            }
            //verify is TerminationTime null
            if (info.getTerminationTime() != null) {
                // The termination time is likewise set by the manager, so a client-supplied value
                // is refused.
                var msg = Formatter.format("Using the TerminationTime element is not permitted!", optXPath.orElse(null));
                logger.error(msg);
                throw new ConnectorException(ConError.E4000_SYNTAX, msg);
            }
            //Ende

            URI listener = new URI(info.getEventTo());
            checkAccess(context, ConMethod.SUBSCRIBE);
            // Binds the new subscription to the caller's mandant, client system and workplace, so
            // the later lookups by context can find it.
            ContextFilter ctxFilter = new ContextFilter(context.getMandantId(), Optional.of(context.getClientSystemId()), Optional.of(context.getWorkplaceId()));

            SubscriptionInfo subInfo = getController().getSubscriptionManager().subscribe(listener, Optional.empty(),
                    Optional.empty(), ctxFilter, topic, optXPath);

            // The manager's termination Date goes through a GregorianCalendar in the JVM default
            // time zone before it becomes the XML date returned to the client.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(subInfo.getTerminationTime());

            terminationTime.value = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
            subscriptionID.value = subInfo.getSubscriptionID();
            status.value = ErrorResponses.okStatus();
            c.complete();
        } catch (RuntimeException | ConnectorException | DatatypeConfigurationException | URISyntaxException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCall(c);
        }
    }

    /**
     * The subscription ID takes precedence over EventTo; if neither is given, or EventTo matches
     * nothing, the call fails with 4000.
     */
    @Override
    public Status unsubscribe(ContextType context, String subscriptionID, String eventTo) {
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.UNSUBSRIBE, context, context, subscriptionID, eventTo);
        // Stays null if anything fails, so finishCallWithResult then receives no status.
        Status unsubscribeStatus = null;
        try {
            startCall(c);
            checkAccess(context, ConMethod.UNSUBSRIBE);

            if (subscriptionID != null) {
                // Makes sure the ID belongs to the caller's mandant and client system before it is
                // removed.
                checkSubscriptionInContext(context, subscriptionID);
                getController().getSubscriptionManager().unsubscribe(subscriptionID);
            } else if (eventTo != null) {
                var listener = new URI(eventTo);
                // No workplace filter is passed, so matching subscriptions from other workplaces
                // of the same client system are removed as well.
                List<Subscription> subscriptions = getController().getSubscriptionManager().findSubscriptions(Optional.empty(),
                        context.getMandantId(), context.getClientSystemId(), Optional.empty());
                var matched = false;
                for (var s : subscriptions) {
                    if (s.getEndpoint() != null && listener.toString().equals(s.getEndpoint().toString())) {
                        getController().getSubscriptionManager().unsubscribe(s.getInfo().getSubscriptionID());
                        matched = true;
                    }
                }
                if (!matched) {
                    throw new ConnectorException(ConError.E4000_SYNTAX);
                }
            } else {
                throw new ConnectorException(ConError.E4000_SYNTAX);
            }
            unsubscribeStatus = ErrorResponses.okStatus();
            c.complete();
        } catch (RuntimeException | ConnectorException | URISyntaxException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCallWithResult(c, unsubscribeStatus);
        }
        return unsubscribeStatus;
    }

    /**
     * IDs are checked and renewed one after another in list order. If a later ID fails its check,
     * the earlier ones stay renewed even though the caller receives only a fault.
     */
    @Override
    public void renewSubscriptions(ContextType context,
                                   List<String> subscriptionID, Holder<Status> status,
                                   Holder<RenewSubscriptionsResponse.SubscribeRenewals> renewal) {
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.RENEW_SUBSCRIPTIONS, context, context, subscriptionID, status, renewal);
        try {
            startCall(c);
            checkAccess(context, ConMethod.RENEW_SUBSCRIPTIONS);

            RenewSubscriptionsResponse.SubscribeRenewals renewalList = new RenewSubscriptionsResponse.SubscribeRenewals();
            for (String id : subscriptionID) {
                checkSubscriptionInContext(context, id);
                var info = getController().getSubscriptionManager().renew(id);
                SubscriptionRenewal sub = new SubscriptionRenewal();
                sub.setSubscriptionID(info.getSubscriptionID());
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(info.getTerminationTime());
                // Each renewed termination time is converted separately into an XML date for its
                // renewal entry.
                sub.setTerminationTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(cal));
                renewalList.getSubscriptionRenewal().add(sub);
            }
            renewal.value = renewalList;
            status.value = ErrorResponses.okStatus();
            c.complete();
        } catch (RuntimeException | ConnectorException | DatatypeConfigurationException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCall(c);
        }

    }

    /**
     * An absent SubscriptionID lists every subscription in scope; mandantWide widens that scope
     * from the caller's workplace to the whole client system.
     */
    @Override
    public GetSubscriptionResponse getSubscription(GetSubscription parameters) {
        ConnectorCallContext c = new ConnectorCallContext(ConMethod.GET_SUBSCRIPTION, parameters.getContext(), parameters);
        var response = new GetSubscriptionResponse();
        try {
            startCall(c);
            var context = parameters.getContext();
            checkAccess(context, ConMethod.GET_SUBSCRIPTION);
            Optional<String> subscriptionId = Optional.ofNullable(parameters.getSubscriptionID());
            String mandantId = context.getMandantId();
            String clientSystemId = context.getClientSystemId();
            Optional<String> workplaceId = parameters.getMandantWide() ? Optional.<String>empty() : Optional.of(context.getWorkplaceId());

            List<Subscription> subscriptions = getController().getSubscriptionManager().findSubscriptions(subscriptionId,
                    mandantId, clientSystemId, workplaceId);
            var result = new GetSubscriptionResponse.Subscriptions();
            //mapping
            for (var s : subscriptions) {
                var sub = new SubscriptionType();
                sub.setEventTo(s.getEndpoint().toString());
                sub.setSubscriptionID(s.getInfo().getSubscriptionID());
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(s.getInfo().getTerminationTime());
                sub.setTerminationTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(cal));
                // Absent topic and filter become null, which leaves those elements out of the
                // returned subscription.
                sub.setTopic(s.getTopicFilter().orElse(null));
                sub.setFilter(s.getxPathFilter().orElse(null));
                result.getSubscription().add(sub);
            }
            response.setSubscriptions(result);
            response.setStatus(ErrorResponses.okStatus());
            c.complete();
        } catch (RuntimeException | ConnectorException | DatatypeConfigurationException e) {
            c.setError(e);
            throw ErrorResponses.eventServiceFault(this, e);
        } finally {
            finishCallWithResult(c, response);
        }
        return response;
    }

    /**
     * A null ID turns into an empty Optional, which does not narrow the search, so the explicit
     * null check is what rejects it; an ID not found for the caller's mandant and client system
     * also gives 4000.
     */
    private void checkSubscriptionInContext(ContextType context, String subscriptionId) throws ConnectorException {
        List<Subscription> found = getController().getSubscriptionManager().findSubscriptions(Optional.ofNullable(subscriptionId),
                context.getMandantId(), context.getClientSystemId(), Optional.empty());
        if (subscriptionId == null || found.isEmpty()) {
            throw new ConnectorException(ConError.E4000_SYNTAX);
        }
    }

    /**
     * The short access check covers only mandant, client system and workplace;
     * getResourceInformation calls AccessChecker directly because it also needs user, CtID and
     * card handle.
     */
    protected void checkAccess(ContextType context, ConMethod method) throws ConnectorException {
        new AccessChecker(getController()).check(
                context.getMandantId(),
                context.getClientSystemId(),
                context.getWorkplaceId(),
                method);
    }
}
