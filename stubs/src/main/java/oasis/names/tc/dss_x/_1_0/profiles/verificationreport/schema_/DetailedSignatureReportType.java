// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DetailedSignatureReportType", propOrder = { "signatureOK", "certificatePathValidity" })
public class DetailedSignatureReportType {

    @XmlElement(name = "SignatureOK", required = true) protected SignatureValidityType signatureOK;
    @XmlElement(name = "CertificatePathValidity", required = true) protected CertificatePathValidityType certificatePathValidity;

    // There are no getters in this stub; the generated class has getSignatureOK and
    // getCertificatePathValidity.
    public void setSignatureOK(SignatureValidityType value) { this.signatureOK = value; }
    public void setCertificatePathValidity(CertificatePathValidityType value) { this.certificatePathValidity = value; }
}
