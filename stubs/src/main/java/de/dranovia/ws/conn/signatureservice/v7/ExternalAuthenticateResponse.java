// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "signatureObject" })
@XmlRootElement(name = "ExternalAuthenticateResponse")
public class ExternalAuthenticateResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected SignatureObject signatureObject;

    // This stub has setters only. xjc would also generate getStatus and getSignatureObject.
    public void setStatus(Status value) { this.status = value; }
    public void setSignatureObject(SignatureObject value) { this.signatureObject = value; }
}
