// Stand-in for a class generated from a third-party schema (ETSI XAdES 1.3.2).
@XmlSchema(namespace = "http://uri.etsi.org/01903/v1.3.2#", elementFormDefault = XmlNsForm.QUALIFIED)
package org.etsi.uri._01903.v1_3;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
