package de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5;

import javax.xml.bind.annotation.XmlRegistry;

/** This {@link ObjectFactory} contains factory methods for each {@link UCPersoenlicheVersichertendatenXML} */
@XmlRegistry
public class ObjectFactory {

   /**
    * Create a new {@link ObjectFactory}
    */
   public ObjectFactory() {
 
   }

   /**
    * Create a new {@link UCPersoenlicheVersichertendatenXML}
    * 
    * @return {@link UCPersoenlicheVersichertendatenXML}
    */
   public UCPersoenlicheVersichertendatenXML createUCPersoenlicheVersichertendatenXML() {
      // Returns an empty root object. Versicherter and CDM_VERSION must both be set before the
      // result matches the required parts of the mapping.
      return new UCPersoenlicheVersichertendatenXML();
   }

   /**
    * Create a new {@link Versicherter}
    * 
    * @return {@link Versicherter}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter createUCPersoenlicheVersichertendatenXMLVersicherter() {
      // Each nested level has its own factory method, and the parts have to be wired together
      // through their setters.
      return new UCPersoenlicheVersichertendatenXML.Versicherter();
   }

   /**
    * Create a new {@link Person}
    * 
    * @return {@link Person}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter.Person createUCPersoenlicheVersichertendatenXMLVersicherterPerson() {
      // The returned Person has no address; both address kinds start null.
      return new UCPersoenlicheVersichertendatenXML.Versicherter.Person();
   }

   /**
    * Create a new {@link Versicherter.Person.StrassenAdresse}
    * 
    * @return {@link StrassenAdresse}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse createUCPersoenlicheVersichertendatenXMLVersicherterPersonStrassenAdresse() {
      // Creates the street address type. Its Land is a separate nested class from the one under
      // PostfachAdresse.
      return new UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse();
   }
    
   /**
    * Create a new {@link Versicherter.Person.PostfachAdresse}
    * 
    * @return {@link PostfachAdresse}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse createUCPersoenlicheVersichertendatenXMLVersicherterPersonPostfachAdresse() {
      // Creates the post box address type. Its element order differs from StrassenAdresse, so the
      // two cannot be swapped.
      return new UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse();
   }

   /**
    * Create a new {@link Versicherter.Person.StrassenAdresse.Land}
    * 
    * @return {@link Land}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land createUCPersoenlicheVersichertendatenXMLVersicherterPersonStrassenAdresseLand() {
      // The two Land classes have the same field but are distinct types. This one fits only
      // StrassenAdresse.setLand.
      return new UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land();
   }
    
   /**
    * Create a new {@link Versicherter.Person.PostfachAdresse.Land}
    * 
    * @return {@link Land}
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse.Land createUCPersoenlicheVersichertendatenXMLVersicherterPersonPostfachAdresseLand() {
      // This Land fits only PostfachAdresse.setLand; a StrassenAdresse.Land will not compile
      // there.
      return new UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse.Land();
   }

   
 

}
