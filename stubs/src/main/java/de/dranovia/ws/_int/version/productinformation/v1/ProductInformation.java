// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Only setters are stubbed here, while an xjc-generated class also has a getter for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "informationDate", "productTypeInformation", "productIdentification", "productMiscellaneous" })
@XmlRootElement(name = "ProductInformation")
public class ProductInformation {

    @XmlElement(name = "InformationDate") @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar informationDate;
    @XmlElement(name = "ProductTypeInformation") protected ProductTypeInformation productTypeInformation;
    @XmlElement(name = "ProductIdentification") protected ProductIdentification productIdentification;
    @XmlElement(name = "ProductMiscellaneous") protected ProductMiscellaneous productMiscellaneous;

    public void setInformationDate(XMLGregorianCalendar value) { this.informationDate = value; }
    public void setProductTypeInformation(ProductTypeInformation value) { this.productTypeInformation = value; }
    public void setProductIdentification(ProductIdentification value) { this.productIdentification = value; }
    public void setProductMiscellaneous(ProductMiscellaneous value) { this.productMiscellaneous = value; }
}
