// Stand-in for a class generated from a third-party schema (connector ServiceInformation v2.0).
package de.dranovia.ws.conn.serviceinformation.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VersionsType", propOrder = { "version" })
public class VersionsType {

    @XmlElement(name = "Version", required = true) protected List<VersionType> version;

    public List<VersionType> getVersion() { if (version == null) { version = new ArrayList<>(); } return version; }
}
