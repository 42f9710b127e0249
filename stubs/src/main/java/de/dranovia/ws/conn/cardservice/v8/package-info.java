// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/CardService/v8.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.cardservice.v8;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
