// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ReturnUpdatedSignature")
public class ReturnUpdatedSignature {

    @XmlAttribute(name = "Type") @XmlSchemaType(name = "anyURI") protected String type;

    public String getType() { return type; }
    public void setType(String value) { this.type = value; }
}
