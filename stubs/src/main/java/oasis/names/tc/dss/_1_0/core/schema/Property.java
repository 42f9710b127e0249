// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "identifier", "value" })
@XmlRootElement(name = "Property")
public class Property {

    @XmlElement(name = "Identifier", required = true) @XmlSchemaType(name = "anyURI") protected String identifier;
    @XmlElement(name = "Value") protected AnyType value;

    public AnyType getValue() { return value; }
}
