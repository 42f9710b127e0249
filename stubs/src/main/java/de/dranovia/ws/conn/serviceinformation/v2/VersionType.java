// Stand-in for a class generated from a third-party schema (connector ServiceInformation v2.0).
package de.dranovia.ws.conn.serviceinformation.v2;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VersionType", propOrder = { "_abstract", "endpoint", "endpointTLS" })
public class VersionType {

    @XmlElement(name = "Abstract") protected String _abstract;
    @XmlElement(name = "Endpoint") protected EndpointType endpoint;
    @XmlElement(name = "EndpointTLS", required = true) protected EndpointType endpointTLS;
    @XmlAttribute(name = "TargetNamespace", required = true) @XmlSchemaType(name = "anyURI") protected String targetNamespace;
    @XmlAttribute(name = "Version", required = true) protected String version;

    // Only setters here; the schema-generated class also has a getter for each property.
    public void setAbstract(String value) { this._abstract = value; }
    public void setEndpoint(EndpointType value) { this.endpoint = value; }
    public void setEndpointTLS(EndpointType value) { this.endpointTLS = value; }
    public void setTargetNamespace(String value) { this.targetNamespace = value; }
    public void setVersion(String value) { this.version = value; }
}
