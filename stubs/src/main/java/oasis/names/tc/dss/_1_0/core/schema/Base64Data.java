// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "Base64Data")
public class Base64Data {

    @XmlValue protected byte[] value;
    @XmlAttribute(name = "MimeType") protected String mimeType;

    public Base64Data() { }
    public Base64Data(byte[] value, String mimeType) { this.value = value; this.mimeType = mimeType; }

    public byte[] getValue() { return value; }
    public void setValue(byte[] value) { this.value = value; }
    // The generated class also has setMimeType, which this stub lacks.
    public String getMimeType() { return mimeType; }
}
