// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "workplaceId" })
@XmlRootElement(name = "WorkplaceIds")
public class WorkplaceIds {

    @XmlElement(name = "WorkplaceId", required = true) protected List<String> workplaceId;

    public WorkplaceIds() { }
    public WorkplaceIds(List<String> workplaceId) { this.workplaceId = workplaceId; }
}
