// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "vpntiStatus", "vpnsisStatus", "operatingState" })
@XmlRootElement(name = "Connector")
public class Connector {

    @XmlElement(name = "VPNTIStatus", required = true) protected Connector.VPNTIStatus vpntiStatus;
    @XmlElement(name = "VPNSISStatus", required = true) protected Connector.VPNSISStatus vpnsisStatus;
    @XmlElement(name = "OperatingState", required = true) protected OperatingState operatingState;

    // This stub has only setters, so the three statuses can be written but not read back; the JAXB
    // class made from the schema also has getters.
    public void setVPNTIStatus(Connector.VPNTIStatus value) { this.vpntiStatus = value; }
    public void setVPNSISStatus(Connector.VPNSISStatus value) { this.vpnsisStatus = value; }
    public void setOperatingState(OperatingState value) { this.operatingState = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "connectionStatus", "timestamp" })
    public static class VPNTIStatus {

        @XmlElement(name = "ConnectionStatus", required = true) protected String connectionStatus;
        @XmlElement(name = "Timestamp", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar timestamp;

        public void setConnectionStatus(String value) { this.connectionStatus = value; }
        public void setTimestamp(XMLGregorianCalendar value) { this.timestamp = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "connectionStatus", "timestamp" })
    public static class VPNSISStatus {

        @XmlElement(name = "ConnectionStatus", required = true) protected String connectionStatus;
        @XmlElement(name = "Timestamp", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar timestamp;

        public void setConnectionStatus(String value) { this.connectionStatus = value; }
        public void setTimestamp(XMLGregorianCalendar value) { this.timestamp = value; }
    }
}
