// Stand-in for a class generated from a third-party schema (connector EncryptionService v6.1).
package de.dranovia.ws.conn.encryptionservice.v6;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "document", "optionalOutputs" })
@XmlRootElement(name = "DecryptDocumentResponse")
public class DecryptDocumentResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "Document", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0") protected DocumentType document;
    @XmlElement(name = "OptionalOutputs") protected Object optionalOutputs;

    // Only setters here; the JAXB class made from the schema also has getters for these fields.
    public void setStatus(Status value) { this.status = value; }
    public void setDocument(DocumentType value) { this.document = value; }
    public void setOptionalOutputs(Object value) { this.optionalOutputs = value; }
}
