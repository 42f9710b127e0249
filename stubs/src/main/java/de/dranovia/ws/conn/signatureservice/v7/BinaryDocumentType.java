// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinaryDocumentType", propOrder = { "base64Data" })
public class BinaryDocumentType {

    @XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true) protected Base64Data base64Data;

    public Base64Data getBase64Data() { return base64Data; }
}
