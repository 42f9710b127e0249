// Stand-in for a class generated from a third-party schema (OASIS DSS-X signature policy 1.0).
package oasis.names.tc.dss_x._1_0.profiles.signaturepolicy.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignaturePolicyDetailsType", propOrder = { "signaturePolicyIdentifier" })
public class SignaturePolicyDetailsType {

    @XmlElement(name = "SignaturePolicyIdentifier", required = true) @XmlSchemaType(name = "anyURI") protected String signaturePolicyIdentifier;

    public String getSignaturePolicyIdentifier() { return signaturePolicyIdentifier; }
}
