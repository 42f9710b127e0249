package org.oasis_open.docs.ws_sx.ws_trust._200512.activeRequestor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LdpServiceActiveRequestorTest {

    @Test
    void constructsFromTheBundledWsdl() {
        assertEquals(LdpServiceActiveRequestor.LDPSERVICEACTIVEREQUESTOR_QNAME, new LdpServiceActiveRequestor().getServiceName());
    }
}
