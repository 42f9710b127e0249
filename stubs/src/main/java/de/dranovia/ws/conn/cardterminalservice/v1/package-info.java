// Stand-in for a class generated from a third-party schema (connector CardTerminalService v1.1).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/CardTerminalService/v1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.cardterminalservice.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
