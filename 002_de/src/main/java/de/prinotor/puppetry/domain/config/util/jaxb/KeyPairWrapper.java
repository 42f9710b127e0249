/*
 * Carries the raw bytes of a private key and a public key, which JAXB writes as base64 text.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class KeyPairWrapper {

    @XmlElement
    public byte[] privateKey;

    @XmlElement
    public byte[] publicKey;

}
