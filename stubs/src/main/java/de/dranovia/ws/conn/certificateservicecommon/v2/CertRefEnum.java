// Stand-in for a class generated from a third-party schema (connector CertificateServiceCommon v2.0).
package de.dranovia.ws.conn.certificateservicecommon.v2;

import javax.xml.bind.annotation.*;

@XmlType(name = "CertRefEnum")
@XmlEnum
public enum CertRefEnum {

    @XmlEnumValue("C.AUT") C_AUT("C.AUT"),
    @XmlEnumValue("C.ENC") C_ENC("C.ENC"),
    @XmlEnumValue("C.SIG") C_SIG("C.SIG"),
    @XmlEnumValue("C.QES") C_QES("C.QES");

    private final String value;

    CertRefEnum(String v) { value = v; }

    public String value() { return value; }

    public static CertRefEnum fromValue(String v) {
        for (CertRefEnum c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
