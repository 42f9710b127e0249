// Stand-in for a class generated from a third-party schema (connector NFDService v1.0).
package de.dranovia.ws.conn.nfds.nfdservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "ehcHandle" })
@XmlRootElement(name = "ReadNFD")
public class ReadNFD {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "EhcHandle", required = true) protected String ehcHandle;

    // Only getters here; the schema-generated class also has setContext and setEhcHandle.
    public ContextType getContext() { return context; }
    public String getEhcHandle() { return ehcHandle; }
}
