// Stand-in for the fault base of the FaultMessage classes generated from third-party WSDLs: unchecked, with the tel:Error as its SOAP fault detail.
package de.dranovia.ws.tel.error.v2;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

public class ErrorFault extends SOAPFaultException {

    private static final long serialVersionUID = 1L;
    private static JAXBContext context;

    public ErrorFault(String message, Error faultInfo) {
        super(createFault(message, faultInfo));
    }

    /** A soap:Server fault with the message as faultstring and the marshalled Error as detail. */
    private static SOAPFault createFault(String message, Error faultInfo) {
        try {
            SOAPFault fault = SOAPFactory.newInstance().createFault(message == null ? "" : message,
                    new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Server"));
            if (faultInfo != null) {
                if (context == null) {
                    context = JAXBContext.newInstance(Error.class);
                }
                context.createMarshaller().marshal(faultInfo, fault.addDetail());
            }
            return fault;
        } catch (SOAPException | JAXBException e) {
            throw new WebServiceException(e);
        }
    }
}
