// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "jobNumber" })
@XmlRootElement(name = "StopSignature")
public class StopSignature {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "JobNumber", required = true) protected String jobNumber;

    // This stub has getters only. xjc would also generate setContext and setJobNumber.
    public ContextType getContext() { return context; }
    public String getJobNumber() { return jobNumber; }
}
