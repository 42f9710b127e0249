/**
 * Places every JAXB element of this package in the declared namespace, as qualified elements.
 */
@XmlSchema(namespace = "http://testcase.defintion.ehex", elementFormDefault = XmlNsForm.QUALIFIED)
package de.prinotor.puppetry.domain.config.card.ehc;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
