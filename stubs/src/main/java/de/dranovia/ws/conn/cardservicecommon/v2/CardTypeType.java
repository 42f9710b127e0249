// Stand-in for a class generated from a third-party schema (connector CardServiceCommon v2.0).
package de.dranovia.ws.conn.cardservicecommon.v2;

import javax.xml.bind.annotation.*;

@XmlType(name = "CardTypeType")
@XmlEnum
public enum CardTypeType {

    @XmlEnumValue("EGK") EGK("EGK"),
    @XmlEnumValue("HBA-qSig") HBA_Q_SIG("HBA-qSig"),
    @XmlEnumValue("HBA") HBA("HBA"),
    @XmlEnumValue("SMC-B") SMC_B("SMC-B"),
    @XmlEnumValue("HSM-B") HSM_B("HSM-B"),
    @XmlEnumValue("SMC-KT") SMC_KT("SMC-KT"),
    @XmlEnumValue("KVK") KVK("KVK"),
    @XmlEnumValue("ZOD_2.0") ZOD_2_0("ZOD_2.0"),
    @XmlEnumValue("UNKNOWN") UNKNOWN("UNKNOWN"),
    @XmlEnumValue("HBAx") HB_AX("HBAx"),
    @XmlEnumValue("SM-B") SM_B("SM-B");

    private final String value;

    CardTypeType(String v) { value = v; }

    public String value() { return value; }

    public static CardTypeType fromValue(String v) {
        for (CardTypeType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
