// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidityType", propOrder = { "sigMathOK" })
public class SignatureValidityType {

    @XmlElement(name = "SigMathOK", required = true) protected VerificationResultType sigMathOK;

    public void setSigMathOK(VerificationResultType value) { this.sigMathOK = value; }
}
