// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

import de.dranovia.ws.conn.cardservicecommon.v2.CardTypeType;

/**
 * Unlike xjc output, which gives each property both a getter and a setter, this stub has setters
 * but no getters. Its values can be read back only by marshalling or reflection.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CardInfoType", propOrder = { "cardHandle", "cardType", "cardVersion", "iccsn", "ctId", "slotId", "insertTime",
        "cardHolderName", "kvnr", "certificateExpirationDate" })
public class CardInfoType {

    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;
    @XmlElement(name = "CardType", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected CardTypeType cardType;
    @XmlElement(name = "CardVersion") protected CardInfoType.CardVersion cardVersion;
    @XmlElement(name = "Iccsn", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0") protected String iccsn;
    @XmlElement(name = "CtId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected String ctId;
    @XmlElement(name = "SlotId", namespace = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0", required = true) protected BigInteger slotId;
    @XmlElement(name = "InsertTime", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar insertTime;
    @XmlElement(name = "CardHolderName") protected String cardHolderName;
    @XmlElement(name = "Kvnr") protected String kvnr;
    @XmlElement(name = "CertificateExpirationDate") @XmlSchemaType(name = "date") protected XMLGregorianCalendar certificateExpirationDate;

    public void setCardHandle(String value) { this.cardHandle = value; }
    public void setCardType(CardTypeType value) { this.cardType = value; }
    public void setCardVersion(CardInfoType.CardVersion value) { this.cardVersion = value; }
    public void setIccsn(String value) { this.iccsn = value; }
    public void setCtId(String value) { this.ctId = value; }
    public void setSlotId(BigInteger value) { this.slotId = value; }
    public void setInsertTime(XMLGregorianCalendar value) { this.insertTime = value; }
    public void setCardHolderName(String value) { this.cardHolderName = value; }
    public void setKvnr(String value) { this.kvnr = value; }
    public void setCertificateExpirationDate(XMLGregorianCalendar value) { this.certificateExpirationDate = value; }

    // This nested stub also has setters but no getters.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "cosVersion", "objectSystemVersion", "cardPTPersVersion", "dataStructureVersion",
            "loggingVersion", "atrVersion", "gdoVersion", "keyInfoVersion" })
    public static class CardVersion {

        @XmlElement(name = "COSVersion", required = true) protected VersionInfoType cosVersion;
        @XmlElement(name = "ObjectSystemVersion", required = true) protected VersionInfoType objectSystemVersion;
        @XmlElement(name = "CardPTPersVersion") protected VersionInfoType cardPTPersVersion;
        @XmlElement(name = "DataStructureVersion") protected VersionInfoType dataStructureVersion;
        @XmlElement(name = "LoggingVersion") protected VersionInfoType loggingVersion;
        @XmlElement(name = "ATRVersion") protected VersionInfoType atrVersion;
        @XmlElement(name = "GDOVersion") protected VersionInfoType gdoVersion;
        @XmlElement(name = "KeyInfoVersion") protected VersionInfoType keyInfoVersion;

        public void setCOSVersion(VersionInfoType value) { this.cosVersion = value; }
        public void setObjectSystemVersion(VersionInfoType value) { this.objectSystemVersion = value; }
        public void setCardPTPersVersion(VersionInfoType value) { this.cardPTPersVersion = value; }
        public void setDataStructureVersion(VersionInfoType value) { this.dataStructureVersion = value; }
        public void setLoggingVersion(VersionInfoType value) { this.loggingVersion = value; }
        public void setATRVersion(VersionInfoType value) { this.atrVersion = value; }
        public void setGDOVersion(VersionInfoType value) { this.gdoVersion = value; }
        public void setKeyInfoVersion(VersionInfoType value) { this.keyInfoVersion = value; }
    }
}
