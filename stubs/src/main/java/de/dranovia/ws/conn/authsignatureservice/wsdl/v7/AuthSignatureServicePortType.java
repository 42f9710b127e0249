// Stand-in for a class generated from a third-party WSDL (connector AuthSignatureService v7.4).
package de.dranovia.ws.conn.authsignatureservice.wsdl.v7;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.signatureservice.v7.ExternalAuthenticate;
import de.dranovia.ws.conn.signatureservice.v7.ExternalAuthenticateResponse;

@WebService(name = "AuthSignatureServicePortType", targetNamespace = "http://ws.dranovia.de/conn/AuthSignatureService/WSDL/v7.4")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AuthSignatureServicePortType {

    String NS = "http://ws.dranovia.de/conn/SignatureService/v7.4";

    @WebMethod(operationName = "ExternalAuthenticate")
    @WebResult(name = "ExternalAuthenticateResponse", targetNamespace = NS, partName = "parameter")
    ExternalAuthenticateResponse externalAuthenticate(
            @WebParam(name = "ExternalAuthenticate", targetNamespace = NS, partName = "parameter") ExternalAuthenticate parameter);
}
