// Stand-in for a class generated from a third-party schema (connector CardTerminalInfo v8.0).
package de.dranovia.ws.conn.cardterminalinfo.v8;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cardTerminal" })
@XmlRootElement(name = "CardTerminals")
public class CardTerminals {

    @XmlElement(name = "CardTerminal") protected List<CardTerminalInfoType> cardTerminal;

    public List<CardTerminalInfoType> getCardTerminal() { if (cardTerminal == null) { cardTerminal = new ArrayList<>(); } return cardTerminal; }
}
