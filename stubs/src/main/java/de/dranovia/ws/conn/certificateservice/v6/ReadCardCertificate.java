// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

/** Request wrapper of CertificateServicePortType.readCardCertificate. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cardHandle", "context", "certRefList", "crypt" })
@XmlRootElement(name = "ReadCardCertificate")
public class ReadCardCertificate {

    // The four top-level fields have no accessors in this stub, while the generated JAXB class has
    // a getter and setter for each.
    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;
    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "CertRefList", required = true) protected ReadCardCertificate.CertRefList certRefList;
    @XmlElement(name = "Crypt") protected CryptType crypt;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "certRef" })
    public static class CertRefList {

        @XmlElement(name = "CertRef", namespace = "http://ws.dranovia.de/conn/CertificateServiceCommon/v2.0", required = true) protected List<CertRefEnum> certRef;

        public List<CertRefEnum> getCertRef() { if (certRef == null) { certRef = new ArrayList<>(); } return certRef; }
    }
}
