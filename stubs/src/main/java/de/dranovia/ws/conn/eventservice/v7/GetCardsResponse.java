// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.cardservice.v8.Cards;
import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "cards" })
@XmlRootElement(name = "GetCardsResponse")
public class GetCardsResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "Cards", namespace = "http://ws.dranovia.de/conn/CardService/v8.1", required = true) protected Cards cards;

    // Only setters here; the schema-generated class also has getStatus and getCards.
    public void setStatus(Status value) { this.status = value; }
    public void setCards(Cards value) { this.cards = value; }
}
