// Stand-in for a class generated from a third-party WSDL (connector CardTerminalService v1.1): the fault, unchecked, with the tel:Error detail.
package de.dranovia.ws.conn.cardterminalservice.wsdl.v1;

import de.dranovia.ws.tel.error.v2.Error;
import de.dranovia.ws.tel.error.v2.ErrorFault;

public class FaultMessage extends ErrorFault {

    private static final long serialVersionUID = 1L;

    public FaultMessage(String message, Error faultInfo) { super(message, faultInfo); }
}
