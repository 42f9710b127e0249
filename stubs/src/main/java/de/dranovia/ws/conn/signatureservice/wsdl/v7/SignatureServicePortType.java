// Stand-in for a class generated from a third-party WSDL (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.wsdl.v7;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.signatureservice.v7.*;

@WebService(name = "SignatureServicePortType", targetNamespace = "http://ws.dranovia.de/conn/SignatureService/WSDL/v7.4")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SignatureServicePortType {

    String NS = "http://ws.dranovia.de/conn/SignatureService/v7.4";

    /**
     * None of these methods declares FaultMessage. A wsimport-generated port type declares each
     * WSDL fault as a checked exception on its method.
     */
    @WebMethod(operationName = "SignDocument")
    @WebResult(name = "SignDocumentResponse", targetNamespace = NS, partName = "parameter")
    SignDocumentResponse signDocument(@WebParam(name = "SignDocument", targetNamespace = NS, partName = "parameter") SignDocument parameter);

    @WebMethod(operationName = "VerifyDocument")
    @WebResult(name = "VerifyDocumentResponse", targetNamespace = NS, partName = "parameter")
    VerifyDocumentResponse verifyDocument(@WebParam(name = "VerifyDocument", targetNamespace = NS, partName = "parameter") VerifyDocument parameter);

    @WebMethod(operationName = "GetJobNumber")
    @WebResult(name = "GetJobNumberResponse", targetNamespace = NS, partName = "parameter")
    GetJobNumberResponse getJobNumber(@WebParam(name = "GetJobNumber", targetNamespace = NS, partName = "parameter") GetJobNumber parameter);

    @WebMethod(operationName = "StopSignature")
    @WebResult(name = "StopSignatureResponse", targetNamespace = NS, partName = "parameter")
    StopSignatureResponse stopSignature(@WebParam(name = "StopSignature", targetNamespace = NS, partName = "parameter") StopSignature parameter);
}
