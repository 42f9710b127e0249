/*
 * Builds JAX-WS client proxies for the STS interface, bound to the service and port names in a
 * WSDL. The static block looks up the bundled WSDL once and records either its URL or a
 * WebServiceException. Constructors without a URL route through __getWsdlLocation, so a missing
 * resource fails there rather than at class loading. Callers construct the service and then call
 * getTransportPort to get the STS proxy.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512.activeRequestor;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ldpServiceActiveRequestor", 
                  wsdlLocation = "/conn/tbauth/IdpServiceActiveRequestor.wsdl",
                  targetNamespace = "http://ws.dranovia.de/conn/tbauth/IdpServiceActiveRequestor/v1.0") 
public class LdpServiceActiveRequestor extends Service {

    private final static URL LDPSERVICEACTIVEREQUESTOR_WSDL_LOCATION;
    private final static WebServiceException LDPSERVICEACTIVEREQUESTOR_EXCEPTION;

    public final static QName LDPSERVICEACTIVEREQUESTOR_QNAME = new QName("http://ws.dranovia.de/conn/tbauth/IdpServiceActiveRequestor/v1.0", "ldpServiceActiveRequestor");
    static {
        // The leading slash makes the lookup start at the classpath root, and getResource returns
        // null when nothing is found.
        LDPSERVICEACTIVEREQUESTOR_WSDL_LOCATION = LdpServiceActiveRequestor.class.getResource("/conn/tbauth/IdpServiceActiveRequestor.wsdl");
        WebServiceException e = null;
        // The exception is only stored here, so loading the class still succeeds when the WSDL is
        // absent.
        if (LDPSERVICEACTIVEREQUESTOR_WSDL_LOCATION == null) {
            e = new WebServiceException("Cannot find '/conn/tbauth/IdpServiceActiveRequestor.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        LDPSERVICEACTIVEREQUESTOR_EXCEPTION = e;
    }

    /**
     * Throws the stored WebServiceException if the bundled WSDL was not found.
     */
    public LdpServiceActiveRequestor() {
        super(__getWsdlLocation(), LDPSERVICEACTIVEREQUESTOR_QNAME);
    }

    public LdpServiceActiveRequestor(WebServiceFeature... features) {
        super(__getWsdlLocation(), LDPSERVICEACTIVEREQUESTOR_QNAME, features);
    }

    /**
     * Constructors that take a URL skip the bundled lookup, so they work even when the resource is
     * missing.
     */
    public LdpServiceActiveRequestor(URL wsdlLocation) {
        super(wsdlLocation, LDPSERVICEACTIVEREQUESTOR_QNAME);
    }

    public LdpServiceActiveRequestor(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, LDPSERVICEACTIVEREQUESTOR_QNAME, features);
    }

    public LdpServiceActiveRequestor(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public LdpServiceActiveRequestor(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns STS
     */
    @WebEndpoint(name = "Transport_Port")
    public STS getTransportPort() {
        // The port QName must name a port in the loaded WSDL, and the returned proxy implements
        // STS.
        return super.getPort(new QName("http://ws.dranovia.de/conn/tbauth/IdpServiceActiveRequestor/v1.0", "Transport_Port"), STS.class);
    }

    /**
     *
     * @param features
     *     features to configure on the proxy
     * @return
     *     returns STS
     */
    @WebEndpoint(name = "Transport_Port")
    public STS getTransportPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ws.dranovia.de/conn/tbauth/IdpServiceActiveRequestor/v1.0", "Transport_Port"), STS.class, features);
    }

    // Fails here if the bundled WSDL could not be found at class initialisation
    private static URL __getWsdlLocation() {
        if (LDPSERVICEACTIVEREQUESTOR_EXCEPTION != null) {
            // Every failing call rethrows the same exception instance.
            throw LDPSERVICEACTIVEREQUESTOR_EXCEPTION;
        }
        return LDPSERVICEACTIVEREQUESTOR_WSDL_LOCATION;
    }

}
