/**
 * Places the auth package's bound types in one namespace with every element qualified.
 */
@XmlSchema(namespace = "http://testcase.defintion.ehex", elementFormDefault = XmlNsForm.QUALIFIED)
package de.prinotor.puppetry.domain.config.auth;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
