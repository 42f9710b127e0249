// Stand-in for a class generated from a third-party WSDL (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.wsdl.v8;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import de.dranovia.ws.conn.cardservice.v8.*;
import de.dranovia.ws.conn.cardservicecommon.v2.PinResponseType;

@WebService(name = "CardServicePortType", targetNamespace = "http://ws.dranovia.de/conn/CardService/WSDL/v8.1")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface CardServicePortType {

    String NS = "http://ws.dranovia.de/conn/CardService/v8.1";

    @WebMethod(operationName = "VerifyPin")
    @WebResult(name = "VerifyPinResponse", targetNamespace = NS, partName = "parameter")
    PinResponseType verifyPin(@WebParam(name = "VerifyPin", targetNamespace = NS, partName = "parameter") VerifyPin parameter);

    @WebMethod(operationName = "ChangePin")
    @WebResult(name = "ChangePinResponse", targetNamespace = NS, partName = "parameter")
    PinResponseType changePin(@WebParam(name = "ChangePin", targetNamespace = NS, partName = "parameter") ChangePin parameter);

    @WebMethod(operationName = "GetPinStatus")
    @WebResult(name = "GetPinStatusResponse", targetNamespace = NS, partName = "parameter")
    GetPinStatusResponse getPinStatus(@WebParam(name = "GetPinStatus", targetNamespace = NS, partName = "parameter") GetPinStatus parameter);

    @WebMethod(operationName = "UnblockPin")
    @WebResult(name = "UnblockPinResponse", targetNamespace = NS, partName = "parameter")
    PinResponseType unblockPin(@WebParam(name = "UnblockPin", targetNamespace = NS, partName = "parameter") UnblockPin parameter);

    @WebMethod(operationName = "EnablePin")
    @WebResult(name = "EnablePinResponse", targetNamespace = NS, partName = "parameter")
    PinResponseType enablePin(@WebParam(name = "EnablePin", targetNamespace = NS, partName = "parameter") EnablePin parameter);

    @WebMethod(operationName = "DisablePin")
    @WebResult(name = "DisablePinResponse", targetNamespace = NS, partName = "parameter")
    PinResponseType disablePin(@WebParam(name = "DisablePin", targetNamespace = NS, partName = "parameter") DisablePin parameter);
}
