// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "card" })
@XmlRootElement(name = "Cards")
public class Cards {

    @XmlElement(name = "Card") protected List<CardInfoType> card;

    public List<CardInfoType> getCard() { if (card == null) { card = new ArrayList<>(); } return card; }
}
