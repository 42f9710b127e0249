package de.dranovia.ws.fa.vsds.uc_geschuetzteversichertendatenxml.v5;

import javax.xml.bind.annotation.XmlRegistry;

/** This {@link ObjectFactory} contains factory methods for each {@link UCGeschuetzteVersichertendatenXML} */
@XmlRegistry
public class ObjectFactory {

   /**
    * Create a new {@link ObjectFactory}
    */
   public ObjectFactory() {
      
   }
   
   /**
    * Create a new {@link UCGeschuetzteVersichertendatenXML}
    * 
    * @return {@link UCGeschuetzteVersichertendatenXML}
    */
   public UCGeschuetzteVersichertendatenXML createUCGeschuetzteVersichertendatenXML() {
      // The JAXB context finds this class through its XmlRegistry annotation. Each call returns a
      // new instance with every field null.
      return new UCGeschuetzteVersichertendatenXML();
   }

   /**
    * Create a new {@link UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus}
    * 
    * @return {@link UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus}
    */
   public UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus createUCGeschuetzteVersichertendatenXMLZuzahlungsstatus() {
      // The nested Zuzahlungsstatus type gets its own factory method. The returned object belongs
      // to no parent until it is passed to setZuzahlungsstatus.
      return new UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus();
   }
}
