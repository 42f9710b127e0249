// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationResultType", propOrder = { "resultMajor", "resultMinor" })
public class VerificationResultType {

    @XmlElement(name = "ResultMajor", required = true) @XmlSchemaType(name = "anyURI") protected String resultMajor;
    @XmlElement(name = "ResultMinor") @XmlSchemaType(name = "anyURI") protected String resultMinor;

    // There are no getters in this stub; the generated class has getResultMajor and
    // getResultMinor.
    public void setResultMajor(String value) { this.resultMajor = value; }
    public void setResultMinor(String value) { this.resultMinor = value; }
}
