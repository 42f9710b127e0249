// Stand-in for a class generated from a third-party WSDL (connector DPEService v1.0).
package de.dranovia.ws.conn.nfds.dpeservice.wsdl.v1;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.nfds.dpeservice.v1.*;

@WebService(name = "DPEServicePortType", targetNamespace = "http://ws.dranovia.de/conn/nfds/DPEService/WSDL/v1.0")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface DPEServicePortType {

    String NS = "http://ws.dranovia.de/conn/nfds/DPEService/v1.0";

    @WebMethod(operationName = "ReadDPE")
    @WebResult(name = "ReadDPEResponse", targetNamespace = NS, partName = "parameter")
    ReadDPEResponse readDPE(@WebParam(name = "ReadDPE", targetNamespace = NS, partName = "parameter") ReadDPE parameter);

    @WebMethod(operationName = "WriteDPE")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status writeDPE(@WebParam(name = "WriteDPE", targetNamespace = NS, partName = "parameter") WriteDPE parameter);

    @WebMethod(operationName = "EraseDPE")
    @WebResult(name = "Status", targetNamespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", partName = "parameter")
    Status eraseDPE(@WebParam(name = "EraseDPE", targetNamespace = NS, partName = "parameter") EraseDPE parameter);
}
