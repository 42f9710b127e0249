// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

/**
 * Unlike xjc output, this stub has no getters or setters for its three fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VersionInfoType", propOrder = { "major", "minor", "revision" })
public class VersionInfoType {

    @XmlElement(name = "Major", required = true) protected BigInteger major;
    @XmlElement(name = "Minor", required = true) protected BigInteger minor;
    @XmlElement(name = "Revision", required = true) protected BigInteger revision;

    public VersionInfoType() { }
    public VersionInfoType(int major, int minor, int revision) {
        this.major = BigInteger.valueOf(major);
        this.minor = BigInteger.valueOf(minor);
        this.revision = BigInteger.valueOf(revision);
    }
}
