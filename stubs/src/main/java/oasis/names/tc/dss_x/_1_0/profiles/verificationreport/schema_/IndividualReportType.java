// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

import oasis.names.tc.dss._1_0.core.schema.AnyType;
import oasis.names.tc.dss._1_0.core.schema.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndividualReportType", propOrder = { "signedObjectIdentifier", "result", "details" })
@XmlSeeAlso(DetailedSignatureReportType.class)
public class IndividualReportType {

    @XmlElement(name = "SignedObjectIdentifier", required = true) protected SignedObjectIdentifierType signedObjectIdentifier;
    @XmlElement(name = "Result", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true) protected Result result;
    @XmlElement(name = "Details") protected AnyType details;

    // This stub has setters only; the generated class also has getSignedObjectIdentifier,
    // getResult and getDetails.
    public void setSignedObjectIdentifier(SignedObjectIdentifierType value) { this.signedObjectIdentifier = value; }
    public void setResult(Result value) { this.result = value; }
    public void setDetails(AnyType value) { this.details = value; }
}
