// Stand-in for a class generated from a third-party schema (NFDM DPE document v1.0).
@XmlSchema(namespace = "http://ws.dranovia.de/fa/nfds/DPE_Document/v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.fa.nfds.dpe_document.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
