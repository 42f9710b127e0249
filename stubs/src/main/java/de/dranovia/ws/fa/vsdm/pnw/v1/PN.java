// Stand-in for a class generated from a third-party schema (VSDM Pruefungsnachweis v1.0).
package de.dranovia.ws.fa.vsdm.pnw.v1;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

/**
 * Only E has a getter in this stub; the JAXB-generated class also has getTS, getPZ, getEC and
 * getCDMVERSION.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ts", "e", "pz", "ec" })
@XmlRootElement(name = "PN")
public class PN {

    @XmlElement(name = "TS", required = true) protected String ts;
    @XmlElement(name = "E", required = true) protected BigInteger e;
    @XmlElement(name = "PZ") protected byte[] pz;
    @XmlElement(name = "EC") protected BigInteger ec;
    @XmlAttribute(name = "CDM_VERSION", required = true) protected String cdmversion;

    public void setTS(String value) { this.ts = value; }
    public BigInteger getE() { return e; }
    public void setE(BigInteger value) { this.e = value; }
    public void setPZ(byte[] value) { this.pz = value; }
    public void setEC(BigInteger value) { this.ec = value; }
    public void setCDMVERSION(String value) { this.cdmversion = value; }
}
