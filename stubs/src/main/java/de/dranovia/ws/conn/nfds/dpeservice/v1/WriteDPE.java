// Stand-in for a class generated from a third-party schema (connector DPEService v1.0).
package de.dranovia.ws.conn.nfds.dpeservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "ehcHandle", "dpe" })
@XmlRootElement(name = "WriteDPE")
public class WriteDPE {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "EhcHandle", required = true) protected String ehcHandle;
    @XmlElement(name = "DPE", required = true) protected byte[] dpe;

    // Only getters here; the schema-generated class also has a setter for each property.
    public ContextType getContext() { return context; }
    public String getEhcHandle() { return ehcHandle; }
    public byte[] getDPE() { return dpe; }
}
