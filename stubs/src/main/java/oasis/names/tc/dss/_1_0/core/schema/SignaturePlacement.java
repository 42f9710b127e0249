// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "xPathAfter", "xPathFirstChildOf" })
@XmlRootElement(name = "SignaturePlacement")
public class SignaturePlacement {

    @XmlElement(name = "XPathAfter") protected String xPathAfter;
    @XmlElement(name = "XPathFirstChildOf") protected String xPathFirstChildOf;
    @XmlAttribute(name = "WhichDocument") @XmlIDREF @XmlSchemaType(name = "IDREF") protected Object whichDocument;
    @XmlAttribute(name = "CreateEnvelopedSignature") protected Boolean createEnvelopedSignature;

    // This stub lacks setXPathAfter, getWhichDocument and setWhichDocument, all of which the
    // generated class has.
    public String getXPathAfter() { return xPathAfter; }
    public String getXPathFirstChildOf() { return xPathFirstChildOf; }
    public Boolean getCreateEnvelopedSignature() { return createEnvelopedSignature == null ? Boolean.TRUE : createEnvelopedSignature; }
    public void setXPathFirstChildOf(String value) { this.xPathFirstChildOf = value; }
    public void setCreateEnvelopedSignature(Boolean value) { this.createEnvelopedSignature = value; }
}
