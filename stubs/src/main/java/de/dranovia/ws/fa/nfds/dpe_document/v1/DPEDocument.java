// Stand-in for a class generated from a third-party schema (NFDM DPE document v1.0).
package de.dranovia.ws.fa.nfds.dpe_document.v1;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "DPE_Document")
public class DPEDocument {
}
