// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductVersion")
public class ProductVersion {

    @XmlElement(name = "Local") protected ProductVersionLocal local;

    public void setLocal(ProductVersionLocal value) { this.local = value; }
}
