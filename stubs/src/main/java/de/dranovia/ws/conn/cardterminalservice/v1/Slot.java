// Stand-in for a class generated from a third-party schema (connector CardTerminalService v1.1).
package de.dranovia.ws.conn.cardterminalservice.v1;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ctId", "slotId" })
@XmlRootElement(name = "Slot")
public class Slot {

    @XmlElement(name = "CtId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected String ctId;
    @XmlElement(name = "SlotId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected BigInteger slotId;

    // Getters only here; the generated class also has setters.
    public String getCtId() { return ctId; }
    public BigInteger getSlotId() { return slotId; }
}
