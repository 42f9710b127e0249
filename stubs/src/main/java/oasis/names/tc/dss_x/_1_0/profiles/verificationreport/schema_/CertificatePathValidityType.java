// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificatePathValidityType", propOrder = { "pathValiditySummary" })
public class CertificatePathValidityType {

    @XmlElement(name = "PathValiditySummary", required = true) protected VerificationResultType pathValiditySummary;

    public void setPathValiditySummary(VerificationResultType value) { this.pathValiditySummary = value; }
}
