// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = { "base64XML", "base64Data" })
public class DocumentType {

    @XmlElement(name = "Base64XML", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected byte[] base64XML;
    @XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected Base64Data base64Data;
    @XmlAttribute(name = "ID") @XmlID protected String id;
    @XmlAttribute(name = "RefURI") protected String refURI;
    @XmlAttribute(name = "RefType") protected String refType;
    @XmlAttribute(name = "SchemaRefs") @XmlList protected List<String> schemaRefs;

    public byte[] getBase64XML() { return base64XML; }
    public void setBase64XML(byte[] value) { this.base64XML = value; }
    public Base64Data getBase64Data() { return base64Data; }
    public void setBase64Data(Base64Data value) { this.base64Data = value; }
    public String getID() { return id; }
    public void setID(String value) { this.id = value; }
    public String getRefURI() { return refURI; }
    public void setRefURI(String value) { this.refURI = value; }
    public String getRefType() { return refType; }
    public void setRefType(String value) { this.refType = value; }
    public List<String> getSchemaRefs() { if (schemaRefs == null) { schemaRefs = new ArrayList<>(); } return schemaRefs; }
    // A JAXB class made from the schema gives a list property only a getter. This stub adds a
    // setter that replaces the whole list.
    public void setSchemaRefs(List<String> value) { this.schemaRefs = value; }
}
