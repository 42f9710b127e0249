// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signResponse" })
@XmlRootElement(name = "SignDocumentResponse")
public class SignDocumentResponse {

    @XmlElement(name = "SignResponse", required = true) protected List<SignResponse> signResponse;

    public void setSignResponse(List<SignResponse> value) { this.signResponse = value; }
}
