// Stand-in for a class generated from a third-party WSDL (connector VSDService v5.2).
package de.dranovia.ws.conn.vsds.vsdservice.v5;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@WebService(name = "VSDServicePortType", targetNamespace = "http://ws.dranovia.de/conn/vsds/VSDService/v5.2")
public interface VSDServicePortType {

    String NS = "http://ws.dranovia.de/conn/vsds/VSDService/v5.2";

    /**
     * readVSD has no throws clause here. wsimport declares the WSDL fault as a checked
     * FaultMessage on the method, so callers of the generated interface must handle it.
     */
    @WebMethod(operationName = "ReadVSD")
    @RequestWrapper(localName = "ReadVSD", targetNamespace = NS)
    @ResponseWrapper(localName = "ReadVSDResponse", targetNamespace = NS)
    void readVSD(
            @WebParam(name = "EhcHandle", targetNamespace = NS) String ehcHandle,
            @WebParam(name = "HpcHandle", targetNamespace = NS) String hpcHandle,
            @WebParam(name = "PerformOnlineCheck", targetNamespace = NS) boolean performOnlineCheck,
            @WebParam(name = "ReadOnlineReceipt", targetNamespace = NS) boolean readOnlineReceipt,
            @WebParam(name = "Context", targetNamespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0") ContextType context,
            @WebParam(name = "PersoenlicheVersichertendaten", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<byte[]> persoenlicheVersichertendaten,
            @WebParam(name = "AllgemeineVersicherungsdaten", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<byte[]> allgemeineVersicherungsdaten,
            @WebParam(name = "GeschuetzteVersichertendaten", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<byte[]> geschuetzteVersichertendaten,
            @WebParam(name = "VSD_Status", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<VSDStatusType> vsdStatus,
            @WebParam(name = "Pruefungsnachweis", targetNamespace = NS, mode = WebParam.Mode.OUT) Holder<byte[]> pruefungsnachweis);
}
