// Stand-in for a class generated from a third-party schema (connector ServiceInformation v2.0).
package de.dranovia.ws.conn.serviceinformation.v2;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndpointType")
public class EndpointType {

    @XmlAttribute(name = "Location", required = true) @XmlSchemaType(name = "anyURI") protected String location;

    public void setLocation(String value) { this.location = value; }
}
