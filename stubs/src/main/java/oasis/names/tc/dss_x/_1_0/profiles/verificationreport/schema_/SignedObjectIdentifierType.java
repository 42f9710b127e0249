// Stand-in for a class generated from a third-party schema (OASIS DSS-X verification report 1.0).
package oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedObjectIdentifierType", propOrder = { "signatureValue" })
public class SignedObjectIdentifierType {

    @XmlElement(name = "SignatureValue", namespace = "http://www.w3.org/2000/09/xmldsig#") protected byte[] signatureValue;
    @XmlAttribute(name = "WhichDocument") @XmlIDREF @XmlSchemaType(name = "IDREF") protected Object whichDocument;

    public void setSignatureValue(byte[] value) { this.signatureValue = value; }
}
