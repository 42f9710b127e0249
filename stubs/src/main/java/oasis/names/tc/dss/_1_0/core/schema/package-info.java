// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
@XmlSchema(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", elementFormDefault = XmlNsForm.QUALIFIED)
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
