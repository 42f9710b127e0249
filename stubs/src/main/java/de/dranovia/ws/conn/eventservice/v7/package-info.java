// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/EventService/v7.2", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
