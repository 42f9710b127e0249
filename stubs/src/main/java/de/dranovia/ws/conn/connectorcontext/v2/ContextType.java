// Stand-in for a class generated from a third-party schema (connector ConnectorContext v2.0).
package de.dranovia.ws.conn.connectorcontext.v2;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextType", propOrder = { "mandantId", "clientSystemId", "workplaceId", "userId" })
public class ContextType {

    @XmlElement(name = "MandantId", required = true) protected String mandantId;
    @XmlElement(name = "ClientSystemId", required = true) protected String clientSystemId;
    @XmlElement(name = "WorkplaceId", required = true) protected String workplaceId;
    @XmlElement(name = "UserId") protected String userId;

    public String getMandantId() { return mandantId; }
    public String getClientSystemId() { return clientSystemId; }
    public String getWorkplaceId() { return workplaceId; }
    public String getUserId() { return userId; }
    public void setMandantId(String value) { this.mandantId = value; }
    public void setClientSystemId(String value) { this.clientSystemId = value; }
    public void setWorkplaceId(String value) { this.workplaceId = value; }
    public void setUserId(String value) { this.userId = value; }
}
