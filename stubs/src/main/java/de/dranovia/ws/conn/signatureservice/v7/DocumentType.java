// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = { "shortText" })
public class DocumentType extends de.dranovia.ws.conn.connectorcommon.v5.DocumentType {

    @XmlElement(name = "ShortText") protected String shortText;

    public String getShortText() { return shortText; }
    public void setShortText(String value) { this.shortText = value; }

    public DocumentType withBase64XML(byte[] value) { setBase64XML(value); return this; }
    public DocumentType withBase64Data(Base64Data value) { setBase64Data(value); return this; }
}
