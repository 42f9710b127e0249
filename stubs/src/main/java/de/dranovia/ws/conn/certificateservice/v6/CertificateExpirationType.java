// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.v6;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateExpirationType", propOrder = { "ctID", "cardHandle", "iccsn", "subjectCommonName", "serialNumber", "validity" })
public class CertificateExpirationType {

    @XmlElement(name = "CtID") protected String ctID;
    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0") protected String cardHandle;
    @XmlElement(name = "ICCSN") protected String iccsn;
    @XmlElement(name = "subject_commonName", required = true) protected String subjectCommonName;
    @XmlElement(name = "serialNumber", required = true) protected String serialNumber;
    @XmlElement(name = "validity", required = true) @XmlSchemaType(name = "date") protected XMLGregorianCalendar validity;

    // Fields here are reachable only through the constructor; the generated JAXB class also has a
    // getter and setter for each.
    public CertificateExpirationType() { }
    public CertificateExpirationType(String ctID, String cardHandle, String iccsn, String subjectCommonName, String serialNumber,
            XMLGregorianCalendar validity) {
        this.ctID = ctID;
        this.cardHandle = cardHandle;
        this.iccsn = iccsn;
        this.subjectCommonName = subjectCommonName;
        this.serialNumber = serialNumber;
        this.validity = validity;
    }
}
