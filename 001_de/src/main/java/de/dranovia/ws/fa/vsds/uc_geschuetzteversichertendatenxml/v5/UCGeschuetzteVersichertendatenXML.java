package de.dranovia.ws.fa.vsds.uc_geschuetzteversichertendatenxml.v5;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UC_GeschuetzteVersichertendatenXML element declaration
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "zuzahlungsstatus", "besonderePersonengruppe", "dmpKennzeichnung" })
@XmlRootElement(name = "UC_GeschuetzteVersichertendatenXML", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1")
public class UCGeschuetzteVersichertendatenXML implements Serializable {

   /** Serial version uid */
   private static final long serialVersionUID = -1L;

   /** Zuzahlungsstatus */
   @XmlElement(name = "Zuzahlungsstatus", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1", required = true)
   protected UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus zuzahlungsstatus;

   /** Besondere Personengruppe */
   @XmlElement(name = "Besondere_Personengruppe", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1")
   protected String besonderePersonengruppe;

   /** DMP Kennzeichnung */
   @XmlElement(name = "DMP_Kennzeichnung", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1")
   protected String dmpKennzeichnung;

   /** CDM Version */
   @XmlAttribute(name = "CDM_VERSION", required = true)
   protected String cdmversion;

   /**
    * Gets the value of the zuzahlungsstatus property.
    * 
    * @return possible object is {@link Zuzahlungsstatus }
    */
   public UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus getZuzahlungsstatus() {
      // Null when the Zuzahlungsstatus element was absent. Because access is by field, JAXB writes
      // the field directly while unmarshalling and this class's setters are not called.
      return zuzahlungsstatus;
   }

   /**
    * Sets the value of the zuzahlungsstatus property.
    * 
    * @param value allowed object is {@link Zuzahlungsstatus }
    */
   public void setZuzahlungsstatus(UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus value) {
      // Accepts null even though the element is marked required. The required flag is only checked
      // by schema validation, when one is configured, and a null field is left out when
      // marshalling.
      zuzahlungsstatus = value;
   }

   /**
    * Returns true, if the property zuzahlungsstatus is set
    * 
    * @return Boolean
    */
   public boolean isSetZuzahlungsstatus() {
      // False only for null. This is the way to tell an absent element from a present one.
      return zuzahlungsstatus != null;
   }

   /**
    * Gets the value of the besonderePersonengruppe property.
    * 
    * @return possible object is {@link String }
    */
   public String getBesonderePersonengruppe() {
      // Optional element, written second per propOrder, between Zuzahlungsstatus and
      // DMP_Kennzeichnung.
      return besonderePersonengruppe;
   }

   /**
    * Sets the value of the besonderePersonengruppe property.
    * 
    * @param value allowed object is {@link String }
    */
   public void setBesonderePersonengruppe(String value) {
      besonderePersonengruppe = value;
   }

   /**
    * Returns true, if the property besonderePersonengruppe is set
    * 
    * @return Boolean
    */
   public boolean isSetBesonderePersonengruppe() {
      // An empty Besondere_Personengruppe element unmarshals to an empty string, which counts as
      // set. Only an absent element leaves the field null.
      return besonderePersonengruppe != null;
   }

   /**
    * Gets the value of the dmPKennzeichnung property.
    * 
    * @return possible object is {@link String }
    */
   public String getDMPKennzeichnung() {
      return dmpKennzeichnung;
   }

   /**
    * Sets the value of the dmPKennzeichnung property.
    * 
    * @param value allowed object is {@link String }
    */
   public void setDMPKennzeichnung(String value) {
      dmpKennzeichnung = value;
   }

   /**
    * Returns true, if the property dmpKennzeichnung is set
    * 
    * @return Boolean
    */
   public boolean isSetDMPKennzeichnung() {
      // An empty DMP_Kennzeichnung element also counts as set here.
      return dmpKennzeichnung != null;
   }

   /**
    * Gets the value of the cdmversion property.
    * 
    * @return possible object is {@link String } {@link String }
    */
   public String getCDMVERSION() {
      // CDM_VERSION is an attribute with no namespace. It stays unqualified while the child
      // elements carry the v5.1 namespace.
      return cdmversion;
   }

   /**
    * Sets the value of the cdmversion property.
    * 
    * @param value allowed object is {@link String }
    */
   public void setCDMVERSION(String value) {
      // Stored as given, with no check of the version format.
      cdmversion = value;
   }

   /**
    * Returns true, if the property cdmVersion is set
    * 
    * @return Boolean
    */
   public boolean isSetCDMVERSION() {
      return cdmversion != null;

   }

   /**
    * <p>
    * Java class for anonymous complex type.
    * </p>
    */
   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "status", "gueltigBis" })
   public static class Zuzahlungsstatus implements Serializable {

      /** Serial version uid */
      private static final long serialVersionUID = -1L;

      /** Status */
      @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1", required = true)
      protected BigInteger status;

      /** Gueltig Bis */
      @XmlElement(name = "Gueltig_bis", namespace = "http://ws.dranovia.de/fa/vsds/UC_GeschuetzteVersichertendatenXML/v5.1")
      protected String gueltigBis;

      /**
       * Gets the value of the status property.
       * 
       * @return possible object is {@link BigInteger }
       */
      public BigInteger getStatus() {
         // BigInteger allows values beyond the range of long. Compare with equals or compareTo,
         // not ==.
         return status;
      }

      /**
       * Sets the value of the status property.
       * 
       * @param value allowed object is {@link BigInteger }
       */
      public void setStatus(BigInteger value) {
         // Accepts null even though Status is required. A null status is left out when
         // marshalling.
         status = value;
      }

      /**
       * Returns true, if the status property is set
       * 
       * @return Boolean
       */
      public boolean isSetStatus() {
         return status != null;
      }

      /**
       * Gets the value of the gueltigBis property.
       * 
       * @return possible object is {@link String }
       */
      public String getGueltigBis() {
         // Gueltig_bis is kept as raw text and is not parsed as a date here. Callers must parse it
         // and handle a missing or malformed value themselves.
         return gueltigBis;
      }

      /**
       * Sets the value of the gueltigBis property.
       * 
       * @param value allowed object is {@link String }
       */
      public void setGueltigBis(String value) {
         gueltigBis = value;
      }

      /**
       * Returns true, if the gueltigBis property is set
       * 
       * @return Boolean
       */
      public boolean isSetGueltigBis() {
         return gueltigBis != null;
      }

   }

}
