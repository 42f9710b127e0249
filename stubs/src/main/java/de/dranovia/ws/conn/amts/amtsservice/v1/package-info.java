// Stand-in for a class generated from a third-party schema (connector AMTSService v1.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/amts/AMTSService/v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.amts.amtsservice.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
