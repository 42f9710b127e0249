/*
 * Holds CardIDBySlotEntryType pairs as repeated entry elements inside one XML element.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class CardIDBySlotWrapper {

    @XmlElement(name = "entry")
    public List<CardIDBySlotEntryType> slots;

}
