// Stand-in for a class generated from a third-party WSDL (connector AMTSService v1.0).
package de.dranovia.ws.conn.amts.amtsservice.v1;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

/**
 * No operation declares throws FaultMessage, whereas a wsimport-generated port type lists each
 * WSDL fault of an operation in its throws clause as a checked exception.
 */
@WebService(name = "AMTSServicePortType", targetNamespace = "http://ws.dranovia.de/conn/amts/AMTSService/WSDL/v1.0")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AMTSServicePortType {

    String NS = "http://ws.dranovia.de/conn/amts/AMTSService/v1.0";

    @WebMethod(operationName = "ReadMP")
    @WebResult(name = "ReadMPResponse", targetNamespace = NS, partName = "parameter")
    ReadMPResponse readMP(@WebParam(name = "ReadMP", targetNamespace = NS, partName = "parameter") ReadMP parameter);

    @WebMethod(operationName = "WriteMP")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status writeMP(@WebParam(name = "WriteMP", targetNamespace = NS, partName = "parameter") WriteMP parameter);

    @WebMethod(operationName = "ReadConsent")
    @WebResult(name = "ReadConsentResponse", targetNamespace = NS, partName = "parameter")
    ReadConsentResponse readConsent(@WebParam(name = "ReadConsent", targetNamespace = NS, partName = "parameter") ReadConsent parameter);

    @WebMethod(operationName = "WriteConsent")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status writeConsent(@WebParam(name = "WriteConsent", targetNamespace = NS, partName = "parameter") WriteConsent parameter);

    @WebMethod(operationName = "DeleteConsent")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status deleteConsent(@WebParam(name = "DeleteConsent", targetNamespace = NS, partName = "parameter") DeleteConsent parameter);
}
