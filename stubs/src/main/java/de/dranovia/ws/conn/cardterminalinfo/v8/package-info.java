// Stand-in for a class generated from a third-party schema (connector CardTerminalInfo v8.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/CardTerminalInfo/v8.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.cardterminalinfo.v8;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
