// Stand-in for a class generated from a third-party schema (AMTS consent document v1.0).
package de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "einwilligungsdatum", "nachname", "vorname", "postleitzahl", "ort", "strasse", "hausnummer",
        "anschriftenzusatz", "wohnsitzlaendercode" })
@XmlRootElement(name = "Einwilligung")
public class Einwilligung {

    @XmlElement(name = "Einwilligungsdatum", required = true) @XmlSchemaType(name = "date") protected XMLGregorianCalendar einwilligungsdatum;
    @XmlElement(name = "Nachname", required = true) protected String nachname;
    @XmlElement(name = "Vorname", required = true) protected String vorname;
    @XmlElement(name = "Postleitzahl", required = true) protected String postleitzahl;
    @XmlElement(name = "Ort", required = true) protected String ort;
    @XmlElement(name = "Strasse", required = true) protected String strasse;
    @XmlElement(name = "Hausnummer", required = true) protected String hausnummer;
    @XmlElement(name = "Anschriftenzusatz") protected String anschriftenzusatz;
    @XmlElement(name = "Wohnsitzlaendercode") protected String wohnsitzlaendercode;
    @XmlAttribute(name = "CDM_VERSION", required = true) protected String version;

    // This stub has getters only. xjc would also generate a setter for each single-valued field
    // and for the CDM_VERSION attribute.
    public XMLGregorianCalendar getEinwilligungsdatum() { return einwilligungsdatum; }
    public String getNachname() { return nachname; }
    public String getVorname() { return vorname; }
    public String getPostleitzahl() { return postleitzahl; }
    public String getOrt() { return ort; }
    public String getStrasse() { return strasse; }
    public String getHausnummer() { return hausnummer; }
    public String getAnschriftenzusatz() { return anschriftenzusatz; }
    public String getWohnsitzlaendercode() { return wohnsitzlaendercode; }
    public String getVersion() { return version; }
}
