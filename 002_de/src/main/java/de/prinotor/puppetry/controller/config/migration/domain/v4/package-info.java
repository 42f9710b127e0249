/**
 * Legacy configuration files carry the namespace of the current ones; XmlConfigs reads every
 * element without a namespace in it.
 */
@XmlSchema(namespace = "http://testcase.defintion.ehex", elementFormDefault = XmlNsForm.QUALIFIED)
package de.prinotor.puppetry.controller.config.migration.domain.v4;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
