// Stand-in for a class generated from a third-party WSDL (connector CertificateService v6.0): the fault, unchecked, with the tel:Error detail.
package de.dranovia.ws.conn.certificateservice.wsdl.v6;

import de.dranovia.ws.tel.error.v2.Error;
import de.dranovia.ws.tel.error.v2.ErrorFault;

public class FaultMessage extends ErrorFault {

    private static final long serialVersionUID = 1L;

    public FaultMessage(String message, Error faultInfo) { super(message, faultInfo); }
}
