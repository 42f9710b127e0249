// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
@XmlSchema(namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.conn.connectorcommon.v5;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
