/*
 * Checks that the service the client is built on offers exactly one port, Transport_Port, in the
 * namespace of the service's own qualified name.
 */
package org.oasis_open.docs.ws_sx.ws_trust._200512.activeRequestor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * The client loads its bundled WSDL, whose service offers the port getTransportPort names.
 */
class LdpServiceActiveRequestorTest {

    @Test
    void bundledWsdlOffersTheTransportPort() {
        List<QName> ports = new ArrayList<>();
        new LdpServiceActiveRequestor().getPorts().forEachRemaining(ports::add);
        // Comparing whole lists fails on an extra port or a different namespace, not only on a
        // missing name.
        assertEquals(List.of(new QName(LdpServiceActiveRequestor.LDPSERVICEACTIVEREQUESTOR_QNAME.getNamespaceURI(), "Transport_Port")), ports);
    }
}
