// Stand-in for a class generated from a third-party schema (connector CertificateServiceCommon v2.0).
package de.dranovia.ws.conn.certificateservicecommon.v2;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509DataInfoListType")
public class X509DataInfoListType {
}
