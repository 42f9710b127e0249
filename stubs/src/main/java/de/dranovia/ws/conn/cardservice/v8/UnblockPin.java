// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

/**
 * Unlike classes generated by xjc, this stub has only getters and no setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "cardHandle", "pinTyp", "setNewPin" })
@XmlRootElement(name = "UnblockPin")
public class UnblockPin {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;
    @XmlElement(name = "PinTyp", required = true) protected String pinTyp;
    @XmlElement(name = "SetNewPin") protected Boolean setNewPin;

    public ContextType getContext() { return context; }
    public String getCardHandle() { return cardHandle; }
    public String getPinTyp() { return pinTyp; }
    public Boolean getSetNewPin() { return setNewPin; }
}
