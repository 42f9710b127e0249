// Stand-in for a class generated from a third-party schema (OASIS DSS core 1.0).
package oasis.names.tc.dss._1_0.core.schema;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SignaturePtr")
public class SignaturePtr {

    @XmlAttribute(name = "WhichDocument", required = true) @XmlIDREF @XmlSchemaType(name = "IDREF") protected Object whichDocument;
    @XmlAttribute(name = "XPath") protected String xPath;

    public void setWhichDocument(Object value) { this.whichDocument = value; }
    public void setXPath(String value) { this.xPath = value; }
}
