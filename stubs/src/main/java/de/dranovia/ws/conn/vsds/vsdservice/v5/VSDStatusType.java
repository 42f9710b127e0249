// Stand-in for a class generated from a third-party schema (connector VSDService v5.2).
package de.dranovia.ws.conn.vsds.vsdservice.v5;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VSDStatusType", propOrder = { "status", "timestamp", "version" })
public class VSDStatusType {

    @XmlElement(name = "Status", required = true) protected String status;
    @XmlElement(name = "Timestamp", required = true) protected String timestamp;
    @XmlElement(name = "Version", required = true) protected String version;

    // This stub has no getters or setters. xjc would generate both for each of the three fields.
    public VSDStatusType() { }
    public VSDStatusType(String status, String timestamp, String version) {
        this.status = status;
        this.timestamp = timestamp;
        this.version = version;
    }
}
