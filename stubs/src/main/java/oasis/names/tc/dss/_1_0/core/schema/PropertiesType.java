// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesType", propOrder = { "property" })
public class PropertiesType {

    @XmlElement(name = "Property", required = true) protected List<Property> property;

    public List<Property> getProperty() { if (property == null) { property = new ArrayList<>(); } return property; }
}
