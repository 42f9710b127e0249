// Stand-in for a class generated from a third-party schema (connector ServiceInformation v2.0).
package de.dranovia.ws.conn.serviceinformation.v2;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceType", propOrder = { "_abstract", "versions" })
public class ServiceType {

    @XmlElement(name = "Abstract") protected String _abstract;
    @XmlElement(name = "Versions", required = true) protected VersionsType versions;
    @XmlAttribute(name = "Name", required = true) protected String name;

    // Only versions has a getter here; the schema-generated class has one for every property.
    public void setAbstract(String value) { this._abstract = value; }
    public VersionsType getVersions() { return versions; }
    public void setVersions(VersionsType value) { this.versions = value; }
    public void setName(String value) { this.name = value; }
}
