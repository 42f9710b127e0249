// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

import org.w3._2000._09.xmldsig_.SignatureType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "signature", "base64Signature", "signaturePtr" })
@XmlRootElement(name = "SignatureObject")
public class SignatureObject {

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#") protected SignatureType signature;
    @XmlElement(name = "Base64Signature") protected Base64Signature base64Signature;
    @XmlElement(name = "SignaturePtr") protected SignaturePtr signaturePtr;

    // The generated class also has setSignature and getSignaturePtr, which this stub lacks.
    public SignatureType getSignature() { return signature; }
    public Base64Signature getBase64Signature() { return base64Signature; }
    public void setBase64Signature(Base64Signature value) { this.base64Signature = value; }
    public void setSignaturePtr(SignaturePtr value) { this.signaturePtr = value; }
}
