// Stand-in for a class generated from a third-party schema (connector ServiceDirectory v3.1).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/ServiceDirectory/v3.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.servicedirectory.v3;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
