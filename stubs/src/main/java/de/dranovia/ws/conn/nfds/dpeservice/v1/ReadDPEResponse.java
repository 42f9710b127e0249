// Stand-in for a class generated from a third-party schema (connector DPEService v1.0).
package de.dranovia.ws.conn.nfds.dpeservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "dpe" })
@XmlRootElement(name = "ReadDPEResponse")
public class ReadDPEResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "DPE") protected byte[] dpe;

    public ReadDPEResponse() { }
    // No getters here; the schema-generated class has getStatus and getDPE.
    public ReadDPEResponse(Status status, byte[] dpe) { this.status = status; this.dpe = dpe; }
}
