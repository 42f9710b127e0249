// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyType", propOrder = { "any" })
public class AnyType {

    @XmlAnyElement(lax = true) protected List<Object> any;

    public List<Object> getAny() { if (any == null) { any = new ArrayList<>(); } return any; }
}
