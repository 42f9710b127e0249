// Stand-in for a class generated from a third-party schema (AMTS consent document v1.0).
@XmlSchema(namespace = "http://ws.dranovia.de/fa/amtss/AMTS_Einwilligung_Document/v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
