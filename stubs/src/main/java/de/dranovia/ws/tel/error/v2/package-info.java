// Stand-in for a class generated from a third-party schema (telematics error v2.0).
@XmlSchema(namespace = "http://ws.dranovia.de/tel/error/v2.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.tel.error.v2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
