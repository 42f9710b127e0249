// Stand-in for a class generated from a third-party schema (connector AMTSService v1.0).
package de.dranovia.ws.conn.amts.amtsservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

/**
 * Only getters are stubbed; xjc also generates a setter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "ehcHandle", "consent" })
@XmlRootElement(name = "WriteConsent")
public class WriteConsent {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "EhcHandle", required = true) protected String ehcHandle;
    @XmlElement(name = "Consent", required = true) protected byte[] consent;

    public ContextType getContext() { return context; }
    public String getEhcHandle() { return ehcHandle; }
    public byte[] getConsent() { return consent; }
}
