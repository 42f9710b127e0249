/*
 * A list of key-value Entry items, each written as an entry element.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class ValidationParameters {

    @XmlElement(name = "entry")
    public List<Entry> entrys;

}
