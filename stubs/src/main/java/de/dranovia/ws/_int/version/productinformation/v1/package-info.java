// Stand-in for a class generated from a third-party schema (connector ProductInformation v1.1).
@XmlSchema(namespace = "http://ws.dranovia.de/int/version/ProductInformation/v1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws._int.version.productinformation.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
