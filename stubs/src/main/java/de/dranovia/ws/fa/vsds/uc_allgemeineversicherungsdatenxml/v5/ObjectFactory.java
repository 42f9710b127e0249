// Stand-in for a class generated from a third-party schema (VSD UC_AllgemeineVersicherungsdatenXML v5.1).
package de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

   public UCAllgemeineVersicherungsdatenXML createUCAllgemeineVersicherungsdatenXML() { return new UCAllgemeineVersicherungsdatenXML(); }
}
