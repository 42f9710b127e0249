// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.cardterminalinfo.v8.CardTerminals;
import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "cardTerminals" })
@XmlRootElement(name = "GetCardTerminalsResponse")
public class GetCardTerminalsResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "CardTerminals", namespace = "http://ws.dranovia.de/conn/CardTerminalInfo/v8.0", required = true) protected CardTerminals cardTerminals;

    // Only setters here; the schema-generated class also has getStatus and getCardTerminals.
    public void setStatus(Status value) { this.status = value; }
    public void setCardTerminals(CardTerminals value) { this.cardTerminals = value; }
}
