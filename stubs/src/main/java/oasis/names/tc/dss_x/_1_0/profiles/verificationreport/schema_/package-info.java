// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
@XmlSchema(namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", elementFormDefault = XmlNsForm.QUALIFIED)
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
