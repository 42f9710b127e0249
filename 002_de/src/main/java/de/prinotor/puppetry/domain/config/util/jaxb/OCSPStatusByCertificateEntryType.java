/*
 * Pairs a certificate key string with an OCSPStatus so that one entry of a certificate-to-status
 * mapping can be written as XML.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import de.prinotor.puppetry.domain.config.ocsp.OCSPStatus;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class OCSPStatusByCertificateEntryType {

    @XmlElement(name = "key")
    public String key;

    @XmlElement
    public OCSPStatus status;

}
