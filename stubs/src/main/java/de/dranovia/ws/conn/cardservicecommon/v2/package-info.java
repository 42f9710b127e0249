// Stand-in for a class generated from a third-party schema (connector CardServiceCommon v2.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.cardservicecommon.v2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
