// Stand-in for a class generated from a third-party schema (connector NFDService v1.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/nfds/NFDService/v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.nfds.nfdservice.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
