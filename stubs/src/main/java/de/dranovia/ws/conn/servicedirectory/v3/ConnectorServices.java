// Stand-in for a class generated from a third-party schema (connector ServiceDirectory v3.1).
package de.dranovia.ws.conn.servicedirectory.v3;

import javax.xml.bind.annotation.*;

import de.dranovia.ws._int.version.productinformation.v1.ProductInformation;
import de.dranovia.ws.conn.serviceinformation.v2.ServicesType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tlsMandatory", "clientAutMandatory", "productInformation", "serviceInformation" })
@XmlRootElement(name = "ConnectorServices")
public class ConnectorServices {

    @XmlElement(name = "TLSMandatory") protected boolean tlsMandatory;
    @XmlElement(name = "ClientAutMandatory") protected boolean clientAutMandatory;
    @XmlElement(name = "ProductInformation", namespace = "http://ws.dranovia.de/int/version/ProductInformation/v1.1", required = true) protected ProductInformation productInformation;
    @XmlElement(name = "ServiceInformation", namespace = "http://ws.dranovia.de/conn/ServiceInformation/v2.0", required = true) protected ServicesType serviceInformation;

    // Only setters here; the schema-generated class also has a getter for each property.
    public void setTLSMandatory(boolean value) { this.tlsMandatory = value; }
    public void setClientAutMandatory(boolean value) { this.clientAutMandatory = value; }
    public void setProductInformation(ProductInformation value) { this.productInformation = value; }
    public void setServiceInformation(ServicesType value) { this.serviceInformation = value; }
}
