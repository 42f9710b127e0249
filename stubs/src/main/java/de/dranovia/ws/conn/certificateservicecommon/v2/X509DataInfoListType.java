// Stand-in for a class generated from a third-party schema (connector CertificateServiceCommon v2.0).
package de.dranovia.ws.conn.certificateservicecommon.v2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509DataInfoListType", propOrder = { "x509DataInfo" })
public class X509DataInfoListType {

    @XmlElement(name = "X509DataInfo", required = true) protected List<X509DataInfoListType.X509DataInfo> x509DataInfo;

    public List<X509DataInfoListType.X509DataInfo> getX509DataInfo() { if (x509DataInfo == null) { x509DataInfo = new ArrayList<>(); } return x509DataInfo; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "certRef", "x509Data" })
    public static class X509DataInfo {
        @XmlElement(name = "CertRef", required = true) protected CertRefEnum certRef;
        @XmlElement(name = "X509Data") protected X509DataInfoListType.X509DataInfo.X509Data x509Data;
        public CertRefEnum getCertRef() { return certRef; }
        public void setCertRef(CertRefEnum value) { this.certRef = value; }
        // Here X509Data gets a setter but no getter, and the nested X509Data and X509IssuerSerial
        // classes have only setters. The JAXB class made from the schema has a getter for every
        // property.
        public void setX509Data(X509DataInfoListType.X509DataInfo.X509Data value) { this.x509Data = value; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "x509IssuerSerial", "x509SubjectName", "x509Certificate" })
        public static class X509Data {
            @XmlElement(name = "X509IssuerSerial", required = true) protected X509DataInfoListType.X509DataInfo.X509Data.X509IssuerSerial x509IssuerSerial;
            @XmlElement(name = "X509SubjectName", required = true) protected String x509SubjectName;
            @XmlElement(name = "X509Certificate", required = true) protected byte[] x509Certificate;
            public void setX509IssuerSerial(X509DataInfoListType.X509DataInfo.X509Data.X509IssuerSerial value) { this.x509IssuerSerial = value; }
            public void setX509SubjectName(String value) { this.x509SubjectName = value; }
            public void setX509Certificate(byte[] value) { this.x509Certificate = value; }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "x509IssuerName", "x509SerialNumber" })
            public static class X509IssuerSerial {
                @XmlElement(name = "X509IssuerName", required = true) protected String x509IssuerName;
                @XmlElement(name = "X509SerialNumber", required = true) protected BigInteger x509SerialNumber;
                public void setX509IssuerName(String value) { this.x509IssuerName = value; }
                public void setX509SerialNumber(BigInteger value) { this.x509SerialNumber = value; }
            }
        }
    }
}
