/*
 * One slot-to-card pair for XML, with the slot number written as an index element.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class CardBySlotEntryType {

    @XmlElement(name = "index")
    public int slot;

    @XmlElement
    public String card;

}
