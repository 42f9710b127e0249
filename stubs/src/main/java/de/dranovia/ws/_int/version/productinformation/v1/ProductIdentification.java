// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;

/**
 * Only setters are stubbed; an xjc-generated class also has a getter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductIdentification", propOrder = { "productVendorID", "productCode", "productVersion" })
public class ProductIdentification {

    @XmlElement(name = "ProductVendorID") protected String productVendorID;
    @XmlElement(name = "ProductCode") protected String productCode;
    @XmlElement(name = "ProductVersion") protected ProductVersion productVersion;

    public void setProductVendorID(String value) { this.productVendorID = value; }
    public void setProductCode(String value) { this.productCode = value; }
    public void setProductVersion(ProductVersion value) { this.productVersion = value; }
}
