/**
 * Puts all JAXB-mapped types of this package in this namespace, with namespace-qualified element
 * names.
 */
@XmlSchema(namespace = "http://testcase.defintion.ehex", elementFormDefault = XmlNsForm.QUALIFIED)
package de.prinotor.puppetry.domain.config.card.qes;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
