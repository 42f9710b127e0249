// Stand-in for a class generated from a third-party WSDL (connector KVKService v4.0).
package de.dranovia.ws.conn.vsds.kvkservice.v4;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@WebService(name = "KVKServicePortType", targetNamespace = "http://ws.dranovia.de/conn/vsds/KvkService/v4.0")
public interface KVKServicePortType {

    String NS = "http://ws.dranovia.de/conn/vsds/KvkService/v4.0";

    /**
     * readKVK has no throws clause here. wsimport declares the WSDL fault as a checked
     * FaultMessage on the method.
     */
    @WebMethod(operationName = "ReadKVK")
    @WebResult(name = "KVKData", targetNamespace = NS)
    @RequestWrapper(localName = "ReadKVK", targetNamespace = NS)
    @ResponseWrapper(localName = "ReadKVKResponse", targetNamespace = NS)
    byte[] readKVK(
            @WebParam(name = "CardHandle", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0") String cardHandle,
            @WebParam(name = "Context", targetNamespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0") ContextType context);
}
