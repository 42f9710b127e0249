// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/CertificateService/v6.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.certificateservice.v6;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
