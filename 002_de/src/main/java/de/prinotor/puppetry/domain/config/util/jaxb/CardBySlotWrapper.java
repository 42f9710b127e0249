/*
 * Holds slot-to-card pairs as repeated slot elements so the pairs can be read from and written to
 * XML.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class CardBySlotWrapper {

    @XmlElement(name = "slot")
    public List<CardBySlotEntryType> slots;

}
