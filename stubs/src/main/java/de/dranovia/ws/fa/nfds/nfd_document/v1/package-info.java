// Stand-in for a class generated from a third-party schema (NFDM NFD document v1.4).
@XmlSchema(namespace = "http://ws.dranovia.de/fa/nfds/NFD_Document/v1.4", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dranovia.ws.fa.nfds.nfd_document.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
