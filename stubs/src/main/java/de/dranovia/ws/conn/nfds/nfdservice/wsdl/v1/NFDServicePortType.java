// Stand-in for a class generated from a third-party WSDL (connector NFDService v1.0).
package de.dranovia.ws.conn.nfds.nfdservice.wsdl.v1;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.nfds.nfdservice.v1.*;

@WebService(name = "NFDServicePortType", targetNamespace = "http://ws.dranovia.de/conn/nfds/NFDService/WSDL/v1.0")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface NFDServicePortType {

    String NS = "http://ws.dranovia.de/conn/nfds/NFDService/v1.0";

    @WebMethod(operationName = "ReadNFD")
    @WebResult(name = "ReadNFDResponse", targetNamespace = NS, partName = "parameter")
    ReadNFDResponse readNFD(@WebParam(name = "ReadNFD", targetNamespace = NS, partName = "parameter") ReadNFD parameter);

    @WebMethod(operationName = "WriteNFD")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status writeNFD(@WebParam(name = "WriteNFD", targetNamespace = NS, partName = "parameter") WriteNFD parameter);

    @WebMethod(operationName = "EraseNFD")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status eraseNFD(@WebParam(name = "EraseNFD", targetNamespace = NS, partName = "parameter") EraseNFD parameter);
}
