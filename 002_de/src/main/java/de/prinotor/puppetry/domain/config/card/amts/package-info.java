/**
 * Places the JAXB elements of this package in one qualified namespace.
 */
@XmlSchema(namespace = "http://testcase.defintion.ehex", elementFormDefault = XmlNsForm.QUALIFIED)
package de.prinotor.puppetry.domain.config.card.amts;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
