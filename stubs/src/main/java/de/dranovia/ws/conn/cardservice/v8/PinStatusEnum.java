// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import javax.xml.bind.annotation.*;

@XmlType(name = "PinStatusEnum")
@XmlEnum
public enum PinStatusEnum {

    VERIFIED, TRANSPORT_PIN, EMPTY_PIN, BLOCKED, VERIFIABLE, DISABLED;
}
