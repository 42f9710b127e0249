/*
 * The same slot-to-card pair as CardBySlotEntryType, but written with key and value element names.
 */
package de.prinotor.puppetry.domain.config.util.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(namespace = "http://testcase.defintion.ehex")
public class CardIDBySlotEntryType {

    @XmlElement(name = "key")
    public int slot;

    @XmlElement(name = "value")
    public String card;

}
