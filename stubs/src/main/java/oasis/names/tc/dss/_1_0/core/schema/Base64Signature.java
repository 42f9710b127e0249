// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "Base64Signature")
public class Base64Signature {

    @XmlValue protected byte[] value;
    @XmlAttribute(name = "Type") @XmlSchemaType(name = "anyURI") protected String type;

    public Base64Signature() { }
    public Base64Signature(byte[] value, String type) { this.value = value; this.type = type; }

    // The generated class also has setValue and setType, which this stub lacks.
    public byte[] getValue() { return value; }
    public String getType() { return type; }
}
