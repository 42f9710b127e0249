/*
 * Holds OCSPStatusByCertificateEntryType entries, each written as a certificate element, so the
 * whole status list fits inside one XML element.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class OCSPStatusByCertificateWrapper {

    @XmlElement(name = "certificate")
    public List<OCSPStatusByCertificateEntryType> certificateStatus;

}
