// Stand-in for a class generated from a third-party schema (connector EncryptionService v6.1).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/EncryptionService/v6.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.encryptionservice.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
