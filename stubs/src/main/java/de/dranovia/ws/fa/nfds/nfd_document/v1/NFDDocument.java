// Stand-in for a class generated from a third-party schema (NFDM NFD document v1.4).
package de.dranovia.ws.fa.nfds.nfd_document.v1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "notfalldaten" })
@XmlRootElement(name = "NFD_Document")
public class NFDDocument {

    @XmlElement(name = "Notfalldaten") protected Notfalldaten notfalldaten;
    @XmlAttribute(name = "CDM_VERSION", required = true) protected String cdmversion;

    public Notfalldaten getNotfalldaten() { return notfalldaten; }
}
