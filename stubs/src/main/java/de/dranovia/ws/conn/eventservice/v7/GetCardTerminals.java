// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context" })
@XmlRootElement(name = "GetCardTerminals")
public class GetCardTerminals {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlAttribute(name = "mandant-wide") protected Boolean mandantWide;

    // Getters only here; the generated class also has setters.
    public ContextType getContext() { return context; }
    public Boolean getMandantWide() { return mandantWide != null && mandantWide; }
}
