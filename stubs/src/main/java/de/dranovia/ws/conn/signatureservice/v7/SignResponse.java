// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "optionalOutputs", "signatureObject" })
@XmlRootElement(name = "SignResponse")
public class SignResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "OptionalOutputs") protected SignResponse.OptionalOutputs optionalOutputs;
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected SignatureObject signatureObject;
    @XmlAttribute(name = "RequestID", required = true) protected String requestID;

    // getStatus and getRequestID are absent in this stub, though xjc generates a getter for every
    // field.
    public void setStatus(Status value) { this.status = value; }
    public SignResponse.OptionalOutputs getOptionalOutputs() { return optionalOutputs; }
    public void setOptionalOutputs(SignResponse.OptionalOutputs value) { this.optionalOutputs = value; }
    public SignatureObject getSignatureObject() { return signatureObject; }
    public void setSignatureObject(SignatureObject value) { this.signatureObject = value; }
    public void setRequestID(String value) { this.requestID = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "documentWithSignature" })
    public static class OptionalOutputs {

        @XmlElement(name = "DocumentWithSignature") protected DocumentType documentWithSignature;

        public DocumentType getDocumentWithSignature() { return documentWithSignature; }
        public void setDocumentWithSignature(DocumentType value) { this.documentWithSignature = value; }
    }
}
