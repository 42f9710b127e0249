// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;

/**
 * Only setters here; xjc also generates a getter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductTypeInformation", propOrder = { "productType", "productTypeVersion" })
public class ProductTypeInformation {

    @XmlElement(name = "ProductType") protected String productType;
    @XmlElement(name = "ProductTypeVersion") protected String productTypeVersion;

    public void setProductType(String value) { this.productType = value; }
    public void setProductTypeVersion(String value) { this.productTypeVersion = value; }
}
