// Stand-in for a class generated from a third-party schema (VSD UC_AllgemeineVersicherungsdatenXML v5.1).
package de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "versicherter" })
@XmlRootElement(name = "UC_AllgemeineVersicherungsdatenXML", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
public class UCAllgemeineVersicherungsdatenXML implements Serializable {

   private static final long serialVersionUID = -1L;

   @XmlElement(name = "Versicherter", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
   protected UCAllgemeineVersicherungsdatenXML.Versicherter versicherter;

   @XmlAttribute(name = "CDM_VERSION", required = true)
   protected String cdmversion;

   public UCAllgemeineVersicherungsdatenXML.Versicherter getVersicherter() { return versicherter; }
   public void setVersicherter(UCAllgemeineVersicherungsdatenXML.Versicherter value) { versicherter = value; }
   // This stub has no getCDMVERSION, which the JAXB-generated class provides for this attribute.
   public void setCDMVERSION(String value) { cdmversion = value; }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(name = "", propOrder = { "versicherungsschutz", "zusatzinfos" })
   public static class Versicherter implements Serializable {

      private static final long serialVersionUID = -1L;

      @XmlElement(name = "Versicherungsschutz", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
      protected UCAllgemeineVersicherungsdatenXML.Versicherter.Versicherungsschutz versicherungsschutz;

      @XmlElement(name = "Zusatzinfos", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
      protected UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos zusatzinfos;

      public Versicherungsschutz getVersicherungsschutz() { return versicherungsschutz; }
      public void setVersicherungsschutz(Versicherungsschutz value) { versicherungsschutz = value; }
      public Zusatzinfos getZusatzinfos() { return zusatzinfos; }
      public void setZusatzinfos(Zusatzinfos value) { zusatzinfos = value; }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "beginn", "ende", "kostentraeger" })
      public static class Versicherungsschutz implements Serializable {

         private static final long serialVersionUID = -1L;

         @XmlElement(name = "Beginn", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
         protected String beginn;

         @XmlElement(name = "Ende", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
         protected String ende;

         @XmlElement(name = "Kostentraeger", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
         protected UCAllgemeineVersicherungsdatenXML.Versicherter.Versicherungsschutz.Kostentraeger kostentraeger;

         public String getBeginn() { return beginn; }
         public void setBeginn(String value) { beginn = value; }
         public String getEnde() { return ende; }
         public void setEnde(String value) { ende = value; }
         public Kostentraeger getKostentraeger() { return kostentraeger; }
         public void setKostentraeger(Kostentraeger value) { kostentraeger = value; }

         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = { "kostentraegerkennung", "kostentraegerlaendercode", "name" })
         public static class Kostentraeger implements Serializable {

            private static final long serialVersionUID = -1L;

            @XmlElement(name = "Kostentraegerkennung", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
            protected BigInteger kostentraegerkennung;

            @XmlElement(name = "Kostentraegerlaendercode", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
            protected String kostentraegerlaendercode;

            @XmlElement(name = "Name", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
            protected String name;

            public BigInteger getKostentraegerkennung() { return kostentraegerkennung; }
            public void setKostentraegerkennung(BigInteger value) { kostentraegerkennung = value; }
            // Kostentraegerlaendercode has no getter in this stub, unlike the generated class,
            // which has getKostentraegerlaendercode.
            public void setKostentraegerlaendercode(String value) { kostentraegerlaendercode = value; }
            public String getName() { return name; }
            public void setName(String value) { name = value; }
         }
      }

      @XmlAccessorType(XmlAccessType.FIELD)
      @XmlType(name = "", propOrder = { "zusatzinfosGKV" })
      public static class Zusatzinfos implements Serializable {

         private static final long serialVersionUID = -1L;

         @XmlElement(name = "ZusatzinfosGKV", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
         protected UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos.ZusatzinfosGKV zusatzinfosGKV;

         public ZusatzinfosGKV getZusatzinfosGKV() { return zusatzinfosGKV; }
         public void setZusatzinfosGKV(ZusatzinfosGKV value) { zusatzinfosGKV = value; }

         @XmlAccessorType(XmlAccessType.FIELD)
         @XmlType(name = "", propOrder = { "rechtskreis", "versichertenart", "versichertenstatusRSA", "zusatzinfosAbrechnungGKV" })
         public static class ZusatzinfosGKV implements Serializable {

            private static final long serialVersionUID = -1L;

            @XmlElement(name = "Rechtskreis", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
            protected String rechtskreis;

            @XmlElement(name = "Versichertenart", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1", required = true)
            protected String versichertenart;

            @XmlElement(name = "Versichertenstatus_RSA", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
            protected String versichertenstatusRSA;

            @XmlElement(name = "Zusatzinfos_Abrechnung_GKV", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
            protected UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos.ZusatzinfosGKV.ZusatzinfosAbrechnungGKV zusatzinfosAbrechnungGKV;

            // Of these four properties, only Versichertenart has a getter in this stub; the
            // generated class also has getRechtskreis, getVersichertenstatusRSA and
            // getZusatzinfosAbrechnungGKV.
            public void setRechtskreis(String value) { rechtskreis = value; }
            public String getVersichertenart() { return versichertenart; }
            public void setVersichertenart(String value) { versichertenart = value; }
            public void setVersichertenstatusRSA(String value) { versichertenstatusRSA = value; }
            public void setZusatzinfosAbrechnungGKV(ZusatzinfosAbrechnungGKV value) { zusatzinfosAbrechnungGKV = value; }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "kostenerstattungAmbulant", "kostenerstattungStationaer" })
            public static class ZusatzinfosAbrechnungGKV implements Serializable {

               private static final long serialVersionUID = -1L;

               @XmlElement(name = "Kostenerstattung_ambulant", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
               protected BigInteger kostenerstattungAmbulant;

               @XmlElement(name = "Kostenerstattung_stationaer", namespace = "http://ws.dranovia.de/fa/vsds/UC_AllgemeineVersicherungsdatenXML/v5.1")
               protected BigInteger kostenerstattungStationaer;

               // Both values can only be set in this stub; the generated class also has
               // getKostenerstattungAmbulant and getKostenerstattungStationaer.
               public void setKostenerstattungAmbulant(BigInteger value) { kostenerstattungAmbulant = value; }
               public void setKostenerstattungStationaer(BigInteger value) { kostenerstattungStationaer = value; }
            }
         }
      }
   }
}
