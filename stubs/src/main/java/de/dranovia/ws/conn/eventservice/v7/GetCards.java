// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.cardservicecommon.v2.CardTypeType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "ctId", "slotId", "cardType" })
@XmlRootElement(name = "GetCards")
public class GetCards {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "CtId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0") protected String ctId;
    @XmlElement(name = "SlotId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0") protected BigInteger slotId;
    @XmlElement(name = "CardType", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0") protected CardTypeType cardType;
    @XmlAttribute(name = "mandant-wide") protected Boolean mandantWide;

    // Only getters here; the schema-generated class also has a setter for each property.
    public ContextType getContext() { return context; }
    public String getCtId() { return ctId; }
    public BigInteger getSlotId() { return slotId; }
    public CardTypeType getCardType() { return cardType; }
    public Boolean getMandantWide() { return mandantWide != null && mandantWide; }
}
