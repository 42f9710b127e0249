// Stand-in for a class generated from a third-party schema (connector NFDService v1.0).
package de.dranovia.ws.conn.nfds.nfdservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "nfd" })
@XmlRootElement(name = "ReadNFDResponse")
public class ReadNFDResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "NFD") protected byte[] nfd;

    public ReadNFDResponse() { }
    // No getters here; the schema-generated class has getStatus and getNFD.
    public ReadNFDResponse(Status status, byte[] nfd) { this.status = status; this.nfd = nfd; }
}
