package de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UC_PersoenlicheVersichertendatenXML element declaration
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "versicherter" })
@XmlRootElement(name = "UC_PersoenlicheVersichertendatenXML", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
public class UCPersoenlicheVersichertendatenXML implements Serializable {

   /** Serial version uid */
   private static final long serialVersionUID = -1L;

   /** Versicherter */
   @XmlElement(name = "Versicherter", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
   protected UCPersoenlicheVersichertendatenXML.Versicherter versicherter;

   /** CDM Version */
   @XmlAttribute(name = "CDM_VERSION", required = true)
   protected String cdmversion;

   /**
    * Gets the value of the versicherter property.
    * 
    * @return possible object is {@link Versicherter }
    */
   public UCPersoenlicheVersichertendatenXML.Versicherter getVersicherter() {
      // Null until set or unmarshalled. The element is marked required, but nothing here enforces
      // that.
      return versicherter;
   }

   /**
    * Sets the value of the versicherter property.
    * 
    * @param value allowed object is {@link Versicherter }
    */
   public void setVersicherter(UCPersoenlicheVersichertendatenXML.Versicherter value) {
      // Replaces the whole Versicherter subtree. The previous object is neither merged nor
      // changed.
      versicherter = value;
   }

   /**
    * Returns true, if the versicherter property is set
    * 
    * @return Boolean
    */
   public boolean isSetVersicherter() {
      // False only for null. This tells an absent Versicherter element from a present one.
      return versicherter != null;
   }

   /**
    * Gets the value of the cdmverision property.
    * 
    * @return possible object is {@link String } {@link String }
    */
   public String getCDMVERSION() {
      // CDM_VERSION is an attribute without a namespace, unlike the v5.1-qualified elements around
      // it.
      return cdmversion;
   }

   /**
    * Sets the value of the cdmversion property.
    * 
    * @param value allowed object is {@link String }
    */
   public void setCDMVERSION(String value) {
      // Stored as given, with no format check. Null leaves the attribute out when marshalling.
      cdmversion = value;
   }

   /**
    * Returns true, if the cdmVersion property is set
    * 
    * @return Boolean
    */
   public boolean isSetCDMVERSION() {
      // False only for null. An empty attribute value still counts as set.
      return cdmversion != null;

   }

   /**
    * <p>
    * Java class for anonymous complex type.
    * </p>
    */
   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "versichertenID", "person" })
   public static class Versicherter implements Serializable {

      /** Serial version uid */
      private static final long serialVersionUID = -1L;

      /** Versicherten ID */
      @XmlElement(name = "Versicherten_ID", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
      protected String versichertenID;

      /** Person */
      @XmlElement(name = "Person", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
      protected UCPersoenlicheVersichertendatenXML.Versicherter.Person person;

      /**
       * Gets the value of the versichertenID property.
       * 
       * @return possible object is {@link String }
       */
      public String getVersichertenID() {
         // Per propOrder, Versicherten_ID is always written before Person.
         return versichertenID;
      }

      /**
       * Sets the value of the versichertenID property.
       * 
       * @param value allowed object is {@link String }
       */
      public void setVersichertenID(String value) {
         // Kept as plain text, with no length or character check.
         versichertenID = value;
         
      }

      /**
       * Returns true, if the versichertenID property is set
       * 
       * @return Boolean
       */
      public boolean isSetVersichertenID() {
         // An empty Versicherten_ID element gives an empty string and counts as set.
         return versichertenID != null;
      }

      /**
       * Gets the value of the person property.
       * 
       * @return possible object is {@link Person }
       */
      public UCPersoenlicheVersichertendatenXML.Versicherter.Person getPerson() {
         // Null when the Person element was absent, even though it is required.
         return person;
      }

      /**
       * Sets the value of the person property.
       * 
       * @param value allowed object is {@link Person }
       */
      public void setPerson(UCPersoenlicheVersichertendatenXML.Versicherter.Person value) {
         // Replaces the whole Person subtree, including both addresses.
         person = value;
      }

      /**
       * Returns true, if the person property is set
       * 
       * @return Boolean
       */
      public boolean isSetPerson() {
         // False only for null.
         return person != null;
      }

      /**
       * <p>
       * Java class for anonymous complex type.
       * </p>
       */
      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "geburtsdatum", "vorname", "nachname", "geschlecht", "vorsatzwort", "namenszusatz", "titel", "postfachAdresse", "strassenAdresse" })
      public static class Person implements Serializable {

         /** Serial version uid */
         private static final long serialVersionUID = -1L;

         /** Geburtsdatum */
         @XmlElement(name = "Geburtsdatum", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
         protected String geburtsdatum;

         /** Vorname */
         @XmlElement(name = "Vorname", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
         protected String vorname;

         /** Nachname */
         @XmlElement(name = "Nachname", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
         protected String nachname;

         /** Geschlecht */
         @XmlElement(name = "Geschlecht", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
         protected String geschlecht;

         /** Vorsatzwort */
         @XmlElement(name = "Vorsatzwort", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
         protected String vorsatzwort;

         /** Namenszusatz */
         @XmlElement(name = "Namenszusatz", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
         protected String namenszusatz;

         /** Titel */
         @XmlElement(name = "Titel", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
         protected String titel;

         /** Postfach Adresse */
         @XmlElement(name = "PostfachAdresse", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
         protected UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse postfachAdresse;

         /** Strassen Adresse */
         @XmlElement(name = "StrassenAdresse", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
         protected UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse strassenAdresse;

         /**
          * Gets the value of the geburtsdatum property.
          * 
          * @return possible object is {@link String }
          */
         public String getGeburtsdatum() {
            // Geburtsdatum is plain text, not a date type. Any format rule is up to the caller.
            return geburtsdatum;
         }

         /**
          * Sets the value of the geburtsdatum property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setGeburtsdatum(String value) {
            // Stored without parsing, so an invalid date is accepted here.
            geburtsdatum = value;
         }

         /**
          * Returns true, if the geburtsdatum property is set
          * 
          * @return Boolean
          */
         public boolean isSetGeburtsdatum() {
            // An empty element counts as set, since only null returns false.
            return geburtsdatum != null;
         }

         /**
          * Gets the value of the vorname property.
          * 
          * @return possible object is {@link String }
          */
         public String getVorname() {
            // Required element, written second after Geburtsdatum per propOrder.
            return vorname;
         }

         /**
          * Sets the value of the vorname property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setVorname(String value) {
            // Accepts null despite the required flag. A null name is left out when marshalling.
            vorname = value;
         }

         /**
          * Returns true, if the vorname property is set
          * 
          * @return Boolean
          */
         public boolean isSetVorname() {
            // False only for null. An empty Vorname element still counts as set.
            return vorname != null;
         }
         
         /**
          * Gets the value of the nachname property.
          * 
          * @return possible object is {@link String }
          */
         public String getNachname() {
            // Required element, written after Vorname and before Geschlecht.
            return nachname;
         }

         /**
          * Sets the value of the nachname property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setNachname(String value) {
            // Accepts null despite the required flag. A null surname is left out when marshalling.
            nachname = value;
         }

         /**
          * Returns true, if the nachname property is set
          * 
          * @return Boolean
          */
         public boolean isSetNachname() {
            // False only for null. An empty Nachname element still counts as set.
            return nachname != null;
         }

         /**
          * Gets the value of the geschlecht property.
          * 
          * @return possible object is {@link String }
          */
         public String getGeschlecht() {
            // Geschlecht is free text here, with no restriction to a fixed set of values.
            return geschlecht;
         }

         /**
          * Sets the value of the geschlecht property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setGeschlecht(String value) {
            // Stored as given, with no check against any list of codes.
            geschlecht = value;
         }

         /**
          * Returns true, if the geschlecht property is set
          * 
          * @return Boolean
          */
         public boolean isSetGeschlecht() {
            // False only for null. An empty Geschlecht element still counts as set.
            return geschlecht != null;
         }

         /**
          * Gets the value of the vorsatzwort property.
          * 
          * @return possible object is {@link String }
          */
         public String getVorsatzwort() {
            // Optional. Null when the Vorsatzwort element was absent.
            return vorsatzwort;
         }

         /**
          * Sets the value of the vorsatzwort property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setVorsatzwort(String value) {
            // Setting null removes the element from the marshalled output.
            vorsatzwort = value;
         }

         /**
          * Returns true, if the vorsatzwort property is set
          * 
          * @return Boolean
          */
         public boolean isSetVorsatzwort() {
            // An empty Vorsatzwort element counts as set, since only null returns false.
            return vorsatzwort != null;
         }

         /**
          * Gets the value of the namenszusatz property.
          * 
          * @return possible object is {@link String }
          */
         public String getNamenszusatz() {
            // Optional. Written after Vorsatzwort and before Titel per propOrder.
            return namenszusatz;
         }

         /**
          * Sets the value of the namenszusatz property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setNamenszusatz(String value) {
            // Setting null removes the element from the marshalled output.
            namenszusatz = value;
         }

         /**
          * Returns true, if the namenszusatz property is set
          * 
          * @return Boolean
          */
         public boolean isSetNamenszusatz() {
            // An empty Namenszusatz element counts as set, since only null returns false.
            return namenszusatz != null;
         }

         /**
          * Gets the value of the titel property.
          * 
          * @return possible object is {@link String }
          */
         public String getTitel() {
            // Optional. This is the last of the name parts in propOrder.
            return titel;
         }

         /**
          * Sets the value of the titel property.
          * 
          * @param value allowed object is {@link String }
          */
         public void setTitel(String value) {
            // Setting null removes the element from the marshalled output.
            titel = value;
         }

         /**
          * Returns true, if the titel property is set
          * 
          * @return Boolean
          */
         public boolean isSetTitel() {
            // An empty Titel element counts as set, since only null returns false.
            return titel != null;
         }

         /**
          * Gets the value of the postfachAdresse property.
          * 
          * @return possible object is {@link PostfachAdresse }
          */
         public UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse getPostfachAdresse() {
            // Both address kinds are optional and independent. Nothing here stops both, or
            // neither, from being set, so callers must check each one.
            return postfachAdresse;
         }

         /**
          * Sets the value of the postfachAdresse property.
          * 
          * @param value allowed object is {@link PostfachAdresse }
          */
         public void setPostfachAdresse(UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse value) {
            // PostfachAdresse is always written before StrassenAdresse, whatever order the setters
            // are called in.
            postfachAdresse = value;
         }

         /**
          * Returns true, if the postfachAdresse property is set
          * 
          * @return Boolean
          */
         public boolean isSetPostfachAdresse() {
            // Use this check before reading fields of the post box address, which may be absent.
            return postfachAdresse != null;
         }

         /**
          * Gets the value of the strassenAdresse property.
          * 
          * @return possible object is {@link StrassenAdresse }
          */
         public UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse getStrassenAdresse() {
            // Null when no StrassenAdresse element was present, even if a PostfachAdresse exists.
            return strassenAdresse;
         }

         /**
          * Sets the value of the strassenAdresse property.
          * 
          * @param value allowed object is {@link StrassenAdresse }
          */
         public void setStrassenAdresse(UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse value) {
            // Replaces the whole street address. It is not merged with the current one.
            strassenAdresse = value;
         }

         /**
          * Returns true, if the strassenAdresse property is set
          * 
          * @return Boolean
          */
         public boolean isSetStrassenAdresse() {
            // Use this check before reading fields of the street address, which may be absent.
            return strassenAdresse != null;
         }

         /**
          * <p>
          * Java class for anonymous complex type.
          * </p>
          */
         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = { "postleitzahl", "ort", "postfach", "land" })
         public static class PostfachAdresse implements Serializable {

            /** Serial version uid */
            private static final long serialVersionUID = -1L;

            /** Postleitzahl */
            @XmlElement(name = "Postleitzahl", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected String postleitzahl;

            /** Ort */
            @XmlElement(name = "Ort", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected String ort;

            /** Postfach */
            @XmlElement(name = "Postfach", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected String postfach;

             /** Land */
            @XmlElement(name = "Land", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse.Land land;

            /**
             * Gets the value of the postleitzahl property.
             * 
             * @return possible object is {@link String }
             */
            public String getPostleitzahl() {
               // Postleitzahl is text, so leading zeros are kept as they appear.
               return postleitzahl;
            }

            /**
             * Sets the value of the postleitzahl property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setPostleitzahl(String value) {
               // Stored without any format or length check.
               postleitzahl = value;
            }

            /**
             * Returns true, if the postleitzahl property is set
             * 
             * @return Boolean
             */
            public boolean isSetPostleitzahl() {
               // An empty Postleitzahl element counts as set, since only null returns false.
               return postleitzahl != null;
            }

            /**
             * Gets the value of the ort property.
             * 
             * @return possible object is {@link String }
             */
            public String getOrt() {
               // Required element, written after Postleitzahl per propOrder.
               return ort;
            }

            /**
             * Sets the value of the ort property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setOrt(String value) {
               // Accepts null despite the required flag. A null Ort is left out when marshalling.
               ort = value;
            }

            /**
             * Returns true, if the ort property is set
             * 
             * @return Boolean
             */
            public boolean isSetOrt() {
               // False only for null. An empty Ort element still counts as set.
               return ort != null;
            }

            /**
             * Gets the value of the postfach property.
             * 
             * @return possible object is {@link String }
             */
            public String getPostfach() {
               // Required element, written third, before Land.
               return postfach;
            }

            /**
             * Sets the value of the postfach property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setPostfach(String value) {
               // Stored as given, with no check of the post box value.
               postfach = value;
            }

            /**
             * Returns true, if the postfach property is set
             * 
             * @return Boolean
             */
            public boolean isSetPostfach() {
               // False only for null. An empty Postfach element still counts as set.
               return postfach != null;
            }

            /**
             * Gets the value of the land property.
             * 
             * @return possible object is {@link Land }
             */
            public UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse.Land getLand() {
               // In a post box address, Land comes last in propOrder. In a street address it comes
               // third.
               return land;
            }

            /**
             * Sets the value of the land property.
             * 
             * @param value allowed object is {@link Land }
             */
            public void setLand(UCPersoenlicheVersichertendatenXML.Versicherter.Person.PostfachAdresse.Land value) {
               // Only accepts the Land type nested under PostfachAdresse.
               land = value;
            }

            /**
             * Returns true, if the land property is set
             * 
             * @return Boolean
             */
            public boolean isSetLand() {
               // Null also means no Wohnsitzlaendercode is available for this address.
               return land != null;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * </p>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "wohnsitzlaendercode" })
            public static class Land implements Serializable {

               /** Serial version uid */
               private static final long serialVersionUID = -1L;

               /** Wohnsitzlaendercode */
               @XmlElement(name = "Wohnsitzlaendercode", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
               protected String wohnsitzlaendercode;

               /**
                * Gets the value of the wohnsitzlaendercode property.
                * 
                * @return possible object is {@link String }
                */
               public String getWohnsitzlaendercode() {
                  // Plain text, with no check against any list of country codes.
                  return wohnsitzlaendercode;
               }

               /**
                * Sets the value of the wohnsitzlaendercode property.
                * 
                * @param value allowed object is {@link String }
                */
               public void setWohnsitzlaendercode(String value) {
                  // Accepts null even though the element is required. A null code is left out when
                  // marshalling.
                  wohnsitzlaendercode = value;
               }

               /**
                * Returns true, if the wohnsitzlaendercode property is set
                * 
                * @return Boolean
                */
               public boolean isSetWohnsitzlaendercode() {
                  // False only for null. An empty Wohnsitzlaendercode element still counts as set.
                  return wohnsitzlaendercode != null;
               }

            }

         }

         /**
          * <p>
          * Java class for anonymous complex type.
          * </p>
          */
         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = { "postleitzahl", "ort", "land", "strasse", "hausnummer", "anschriftenzusatz" })
         public static class StrassenAdresse implements Serializable {

            /** Serial version uid */
            private static final long serialVersionUID = -1L;

            /** Postleitzahl */
            @XmlElement(name = "Postleitzahl", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected String postleitzahl;

            /** Ort */
            @XmlElement(name = "Ort", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected String ort;

            /** Land */
            @XmlElement(name = "Land", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
            protected UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land land;

            /** Strasse */
            @XmlElement(name = "Strasse", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
            protected String strasse;

            /** Hausnummer */
            @XmlElement(name = "Hausnummer", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
            protected String hausnummer;

            /** Anschriftenzusatz */
            @XmlElement(name = "Anschriftenzusatz", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1")
            protected String anschriftenzusatz;

            /**
             * Gets the value of the postleitzahl property.
             * 
             * @return possible object is {@link String }
             */
            public String getPostleitzahl() {
               // Postleitzahl is text, so leading zeros are kept as they appear.
               return postleitzahl;
            }

            /**
             * Sets the value of the postleitzahl property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setPostleitzahl(String value) {
               // Stored without any format or length check.
               postleitzahl = value;
            }

            /**
             * Returns true, if the postleitzahl property is set
             * 
             * @return Boolean
             */
            public boolean isSetPostleitzahl() {
               // An empty Postleitzahl element counts as set, since only null returns false.
               return postleitzahl != null;
            }

            /**
             * Gets the value of the ort property.
             * 
             * @return possible object is {@link String }
             */
            public String getOrt() {
               // Required element, written after Postleitzahl and before Land.
               return ort;
            }

            /**
             * Sets the value of the ort property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setOrt(String value) {
               // Accepts null despite the required flag. A null Ort is left out when marshalling.
               ort = value;
            }

            /**
             * Returns true, if the ort property is set
             * 
             * @return Boolean
             */
            public boolean isSetOrt() {
               // False only for null. An empty Ort element still counts as set.
               return ort != null;
            }

            /**
             * Gets the value of the land property.
             * 
             * @return possible object is {@link Land }
             */
            public UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land getLand() {
               // In a street address, Land is written third, before Strasse. Reordering propOrder
               // would change the element order in the XML.
               return land;
            }

            /**
             * Sets the value of the land property.
             * 
             * @param value allowed object is {@link Land }
             */
            public void setLand(UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land value) {
               // Only accepts the Land type nested under StrassenAdresse.
               land = value;
            }

            /**
             * Returns true, if the land property is set
             * 
             * @return Boolean
             */
            public boolean isSetLand() {
               // Null also means no Wohnsitzlaendercode is available for this address.
               return land != null;
            }

            /**
             * Gets the value of the strasse property.
             * 
             * @return possible object is {@link String }
             */
            public String getStrasse() {
               // Optional, unlike Postleitzahl, Ort and Land. Null when the element was absent.
               return strasse;
            }

            /**
             * Sets the value of the strasse property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setStrasse(String value) {
               // Setting null removes the element from the marshalled output.
               strasse = value;
            }

            /**
             * Returns true, if the strasse property is set
             * 
             * @return Boolean
             */
            public boolean isSetStrasse() {
               // An empty Strasse element counts as set, since only null returns false.
               return strasse != null;
            }

            /**
             * Gets the value of the hausnummer property.
             * 
             * @return possible object is {@link String }
             */
            public String getHausnummer() {
               // Hausnummer is text, so values that contain letters are kept as given.
               return hausnummer;
            }

            /**
             * Sets the value of the hausnummer property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setHausnummer(String value) {
               // Stored without any format check.
               hausnummer = value;
            }

            /**
             * Returns true, if the hausnummer property is set
             * 
             * @return Boolean
             */
            public boolean isSetHausnummer() {
               // False only for null. An empty Hausnummer element still counts as set.
               return hausnummer != null;
            }

            /**
             * Gets the value of the anschriftenzusatz property.
             * 
             * @return possible object is {@link String }
             */
            public String getAnschriftenzusatz() {
               // Optional. This is the last element of the street address per propOrder.
               return anschriftenzusatz;
            }

            /**
             * Sets the value of the anschriftenzusatz property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setAnschriftenzusatz(String value) {
               // Setting null removes the element from the marshalled output.
               anschriftenzusatz = value;
            }

            /**
             * Returns true, if the anschriftenzusatz property is set
             * 
             * @return Boolean
             */
            public boolean isSetAnschriftenzusatz() {
               // An empty Anschriftenzusatz element counts as set, since only null returns false.
               return anschriftenzusatz != null;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * </p>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "wohnsitzlaendercode" })
            public static class Land implements Serializable {

               /** Serial version uid */
               private static final long serialVersionUID = -1L;

               /** Wohnsitzlaendercode */
               @XmlElement(name = "Wohnsitzlaendercode", namespace = "http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1", required = true)
               protected String wohnsitzlaendercode;

               /**
                * Gets the value of the wohnsitzlaendercode property.
                * 
                * @return possible object is {@link String }
                */
               public String getWohnsitzlaendercode() {
                  // Same shape as the post box Land, but a separate type. Values must be copied
                  // across field by field.
                  return wohnsitzlaendercode;
               }

               /**
                * Sets the value of the wohnsitzlaendercode property.
                * 
                * @param value allowed object is {@link String }
                */
               public void setWohnsitzlaendercode(String value) {
                  // Accepts null even though the element is required. A null code is left out when
                  // marshalling.
                  wohnsitzlaendercode = value;
               }

               /**
                * Returns true, if the wohnsitzlaendercode property is set
                * 
                * @return Boolean
                */
               public boolean isSetWohnsitzlaendercode() {
                  // False only for null. An empty Wohnsitzlaendercode element still counts as set.
                  return wohnsitzlaendercode != null;
               }

            }

         }

      }

   }

}
