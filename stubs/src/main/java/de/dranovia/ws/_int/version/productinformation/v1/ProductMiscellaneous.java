// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;

/**
 * Only setters here; xjc also generates a getter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductMiscellaneous", propOrder = { "productVendorName", "productName" })
public class ProductMiscellaneous {

    @XmlElement(name = "ProductVendorName") protected String productVendorName;
    @XmlElement(name = "ProductName") protected String productName;

    public void setProductVendorName(String value) { this.productVendorName = value; }
    public void setProductName(String value) { this.productName = value; }
}
