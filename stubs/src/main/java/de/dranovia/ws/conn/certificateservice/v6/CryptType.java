// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.v6;

import javax.xml.bind.annotation.*;

@XmlType(name = "CryptType")
@XmlEnum
public enum CryptType {

    RSA, ECC;
}
