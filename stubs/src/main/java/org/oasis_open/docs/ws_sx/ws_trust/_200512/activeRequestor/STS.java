// Stand-in for a class generated from a third-party WSDL (WS-Trust 1.3 active requestor STS port type).
package org.oasis_open.docs.ws_sx.ws_trust._200512.activeRequestor;

import javax.jws.WebService;

@WebService(name = "STS", targetNamespace = "http://ws.dranovia.de/conn/tbauth/IdpServiceActiveRequestor/v1.0")
public interface STS {
}
