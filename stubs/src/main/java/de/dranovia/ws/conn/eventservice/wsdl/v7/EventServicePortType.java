// Stand-in for a class generated from a third-party WSDL (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.wsdl.v7;

import java.math.BigInteger;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import de.dranovia.ws.conn.cardservice.v8.CardInfoType;
import de.dranovia.ws.conn.cardterminalinfo.v8.CardTerminalInfoType;
import de.dranovia.ws.conn.connectorcommon.v5.Connector;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.eventservice.v7.*;

@WebService(name = "EventServicePortType", targetNamespace = "http://ws.dranovia.de/conn/EventService/WSDL/v7.2")
public interface EventServicePortType {

    String NS = "http://ws.dranovia.de/conn/EventService/v7.2";
    String NS_CCTX = "http://ws.dranovia.de/conn/ConnectorContext/v2.0";
    String NS_CONN = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0";
    String NS_CARDCMN = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0";

    @WebMethod(operationName = "GetCards")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "GetCardsResponse", targetNamespace = NS, partName = "parameter")
    GetCardsResponse getCards(@WebParam(name = "GetCards", targetNamespace = NS, partName = "parameter") GetCards parameter);

    @WebMethod(operationName = "GetCardTerminals")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "GetCardTerminalsResponse", targetNamespace = NS, partName = "parameter")
    GetCardTerminalsResponse getCardTerminals(@WebParam(name = "GetCardTerminals", targetNamespace = NS, partName = "parameter") GetCardTerminals parameter);

    @WebMethod(operationName = "GetSubscription")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    @WebResult(name = "GetSubscriptionResponse", targetNamespace = NS, partName = "parameter")
    GetSubscriptionResponse getSubscription(@WebParam(name = "GetSubscription", targetNamespace = NS, partName = "parameter") GetSubscription parameter);

    @WebMethod(operationName = "GetResourceInformation")
    @RequestWrapper(localName = "GetResourceInformation", targetNamespace = NS)
    @ResponseWrapper(localName = "GetResourceInformationResponse", targetNamespace = NS)
    void getResourceInformation(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "CtId", targetNamespace = NS_CARDCMN) String ctId,
            @WebParam(name = "SlotId", targetNamespace = NS_CARDCMN) BigInteger slotId,
            @WebParam(name = "Iccsn", targetNamespace = NS_CARDCMN) String iccsn,
            @WebParam(name = "CardHandle", targetNamespace = NS_CONN) String cardHandle,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "Card", targetNamespace = "http://ws.dranovia.de/conn/CardService/v8.1", mode = WebParam.Mode.OUT) Holder<CardInfoType> card,
            @WebParam(name = "CardTerminal", targetNamespace = "http://ws.dranovia.de/conn/CardTerminalInfo/v8.0", mode = WebParam.Mode.OUT) Holder<CardTerminalInfoType> cardTerminal,
            @WebParam(name = "Connector", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Connector> connector);

    @WebMethod(operationName = "Subscribe")
    @RequestWrapper(localName = "Subscribe", targetNamespace = NS)
    @ResponseWrapper(localName = "SubscribeResponse", targetNamespace = NS)
    void subscribe(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "Subscription", targetNamespace = NS) SubscriptionType subscription,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "SubscriptionID", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<String> subscriptionID,
            @WebParam(name = "TerminationTime", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<XMLGregorianCalendar> terminationTime);

    @WebMethod(operationName = "Unsubscribe")
    @WebResult(name = "Status", targetNamespace = NS_CONN)
    @RequestWrapper(localName = "Unsubscribe", targetNamespace = NS)
    @ResponseWrapper(localName = "UnsubscribeResponse", targetNamespace = NS)
    Status unsubscribe(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "SubscriptionID", targetNamespace = NS) String subscriptionID,
            @WebParam(name = "EventTo", targetNamespace = NS) String eventTo);

    @WebMethod(operationName = "RenewSubscriptions")
    @RequestWrapper(localName = "RenewSubscriptions", targetNamespace = NS)
    @ResponseWrapper(localName = "RenewSubscriptionsResponse", targetNamespace = NS, className = "de.dranovia.ws.conn.eventservice.v7.RenewSubscriptionsResponse")
    void renewSubscriptions(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "SubscriptionID", targetNamespace = NS) List<String> subscriptionID,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "SubscribeRenewals", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<RenewSubscriptionsResponse.SubscribeRenewals> subscribeRenewals);
}
