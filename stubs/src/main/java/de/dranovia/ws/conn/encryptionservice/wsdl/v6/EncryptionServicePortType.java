// Stand-in for a class generated from a third-party WSDL (connector EncryptionService v6.1).
package de.dranovia.ws.conn.encryptionservice.wsdl.v6;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.encryptionservice.v6.*;

@WebService(name = "EncryptionServicePortType", targetNamespace = "http://ws.dranovia.de/conn/EncryptionService/WSDL/v6.1")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface EncryptionServicePortType {

    String NS = "http://ws.dranovia.de/conn/EncryptionService/v6.1";

    @WebMethod(operationName = "EncryptDocument")
    @WebResult(name = "EncryptDocumentResponse", targetNamespace = NS, partName = "parameter")
    EncryptDocumentResponse encryptDocument(@WebParam(name = "EncryptDocument", targetNamespace = NS, partName = "parameter") EncryptDocument parameter);

    @WebMethod(operationName = "DecryptDocument")
    @WebResult(name = "DecryptDocumentResponse", targetNamespace = NS, partName = "parameter")
    DecryptDocumentResponse decryptDocument(@WebParam(name = "DecryptDocument", targetNamespace = NS, partName = "parameter") DecryptDocument parameter);
}
