// Stand-in for a class generated from a third-party schema (connector VSDService v5.2).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/vsds/VSDService/v5.2", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.vsds.vsdservice.v5;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
