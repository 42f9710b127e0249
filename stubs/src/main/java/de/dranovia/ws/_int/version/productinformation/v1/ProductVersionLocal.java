// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductVersionLocal", propOrder = { "hwVersion", "fwVersion" })
public class ProductVersionLocal {

    @XmlElement(name = "HWVersion") protected String hwVersion;
    @XmlElement(name = "FWVersion") protected String fwVersion;

    public void setHWVersion(String value) { this.hwVersion = value; }
    public void setFWVersion(String value) { this.fwVersion = value; }
}
