// Stand-in for a class generated from a third-party WSDL (connector CardTerminalService v1.1).
package de.dranovia.ws.conn.cardterminalservice.wsdl.v1;

import java.math.BigInteger;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import de.dranovia.ws.conn.cardservice.v8.CardInfoType;
import de.dranovia.ws.conn.cardservicecommon.v2.CardTypeType;
import de.dranovia.ws.conn.cardterminalservice.v1.Slot;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@WebService(name = "CardTerminalServicePortType", targetNamespace = "http://ws.dranovia.de/conn/CardTerminalService/WSDL/v1.1")
public interface CardTerminalServicePortType {

    String NS = "http://ws.dranovia.de/conn/CardTerminalService/v1.1";
    String NS_CCTX = "http://ws.dranovia.de/conn/ConnectorContext/v2.0";
    String NS_CONN = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0";

    @WebMethod(operationName = "RequestCard")
    @RequestWrapper(localName = "RequestCard", targetNamespace = NS)
    @ResponseWrapper(localName = "RequestCardResponse", targetNamespace = NS)
    void requestCard(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "Slot", targetNamespace = NS) Slot slot,
            @WebParam(name = "CardType", targetNamespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0") CardTypeType cardType,
            @WebParam(name = "DisplayMsg", targetNamespace = NS) String displayMsg,
            @WebParam(name = "TimeOut", targetNamespace = NS) BigInteger timeOut,
            @WebParam(name = "Status", targetNamespace = NS_CONN, mode = WebParam.Mode.OUT) Holder<Status> status,
            @WebParam(name = "AlreadyInserted", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<Boolean> alreadyInserted,
            @WebParam(name = "Card", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<CardInfoType> card);

    @WebMethod(operationName = "EjectCard")
    @WebResult(name = "Status", targetNamespace = NS_CONN)
    @RequestWrapper(localName = "EjectCard", targetNamespace = NS)
    @ResponseWrapper(localName = "EjectCardResponse", targetNamespace = NS)
    Status ejectCard(
            @WebParam(name = "Context", targetNamespace = NS_CCTX) ContextType context,
            @WebParam(name = "CardHandle", targetNamespace = NS_CONN) String cardHandle,
            @WebParam(name = "Slot", targetNamespace = NS) Slot slot,
            @WebParam(name = "DisplayMsg", targetNamespace = NS) String displayMsg,
            @WebParam(name = "TimeOut", targetNamespace = NS) BigInteger timeOut);
}
