// Stand-in for a class generated from a third-party schema (VSDM Pruefungsnachweis v1.0).
@XmlSchema(namespace = "http://ws.dranovia.de/fa/vsdm/pnw/v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.fa.vsdm.pnw.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
