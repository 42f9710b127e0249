// Stand-in for a class generated from a third-party schema (connector CardTerminalInfo v8.0).
package de.dranovia.ws.conn.cardterminalinfo.v8;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

import de.dranovia.ws._int.version.productinformation.v1.ProductInformation;
import de.dranovia.ws.conn.connectorcommon.v5.WorkplaceIds;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CardTerminalInfoType", propOrder = { "ctId", "name", "ipAddress", "slots", "isphysical", "macAddress",
        "workplaceIds", "productInformation", "connected" })
public class CardTerminalInfoType {

    @XmlElement(name = "CtId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected String ctId;
    @XmlElement(name = "Name", required = true) protected String name;
    @XmlElement(name = "IPAddress", required = true) protected CardTerminalInfoType.IPAddress ipAddress;
    @XmlElement(name = "Slots", required = true) protected BigInteger slots;
    @XmlElement(name = "IS_PHYSICAL") protected boolean isphysical;
    @XmlElement(name = "MacAddress", required = true) protected String macAddress;
    @XmlElement(name = "WorkplaceIds", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0") protected WorkplaceIds workplaceIds;
    @XmlElement(name = "ProductInformation", namespace = "http://ws.dranovia.de/int/version/ProductInformation/v1.1") protected ProductInformation productInformation;
    @XmlElement(name = "Connected") protected boolean connected;

    // This stub has setters only; a class generated by JAXB's xjc also has a getter for each of
    // these fields, with is-getters for the two booleans.
    public void setCtId(String value) { this.ctId = value; }
    public void setName(String value) { this.name = value; }
    public void setIPAddress(CardTerminalInfoType.IPAddress value) { this.ipAddress = value; }
    public void setSlots(BigInteger value) { this.slots = value; }
    public void setISPHYSICAL(boolean value) { this.isphysical = value; }
    public void setMacAddress(String value) { this.macAddress = value; }
    public void setWorkplaceIds(WorkplaceIds value) { this.workplaceIds = value; }
    public void setProductInformation(ProductInformation value) { this.productInformation = value; }
    public void setConnected(boolean value) { this.connected = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "ipv4Address", "ipv6Address" })
    public static class IPAddress {

        @XmlElement(name = "IPV4Address") protected String ipv4Address;
        @XmlElement(name = "IPV6Address") protected String ipv6Address;

        // Neither address has an accessor here, while the generated nested class has a getter and
        // setter for each.
        public IPAddress() { }
        public IPAddress(String ipv4Address, String ipv6Address) { this.ipv4Address = ipv4Address; this.ipv6Address = ipv6Address; }
    }
}
