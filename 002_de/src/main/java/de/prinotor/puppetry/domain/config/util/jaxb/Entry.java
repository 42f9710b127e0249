/*
 * String key-value pair, where the private no-arg constructor lets JAXB instantiate it and code
 * uses the two-argument one.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import javax.xml.bind.annotation.XmlElement;

public class Entry {

    @XmlElement
    public String key;

    @XmlElement
    public String value;

    private Entry() {
    }

    public Entry(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
