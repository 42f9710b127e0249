// Stand-in for a class generated from a third-party schema (connector CardServiceCommon v2.0).
package de.dranovia.ws.conn.cardservicecommon.v2;

import javax.xml.bind.annotation.*;

@XmlType(name = "PinResultEnum")
@XmlEnum
public enum PinResultEnum {

    OK, REJECTED, WASBLOCKED, NOWBLOCKED, TRANSPORT_PIN;
}
