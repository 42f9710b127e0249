/*
 * Holds the parts of a postal address as separate nullable strings. The postcode and the house
 * number are text, so values such as "12a" or a postcode with a leading zero keep their exact
 * form.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * Postal address. Only the length of each part is checked, by the validators.
 */
public class NFDMAdresse implements Serializable {
    private String postleitzahl;

    private String ort;

    private String strasse;

    private String hausnummer;

    /**
     * An optional extra line, null when absent.
     */
    private String anschriftenzusatz;

    /**
     * The country code is free text; no list of allowed codes is applied here.
     */
    private String wohnsitzlaendercode;

    public String getPostleitzahl() {
        return postleitzahl;
    }

    public void setPostleitzahl(String postleitzahl) {
        this.postleitzahl = postleitzahl;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getHausnummer() {
        return hausnummer;
    }

    public void setHausnummer(String hausnummer) {
        this.hausnummer = hausnummer;
    }

    public String getAnschriftenzusatz() {
        return anschriftenzusatz;
    }

    public void setAnschriftenzusatz(String anschriftenzusatz) {
        this.anschriftenzusatz = anschriftenzusatz;
    }

    public String getWohnsitzlaendercode() {
        return wohnsitzlaendercode;
    }

    public void setWohnsitzlaendercode(String wohnsitzlaendercode) {
        this.wohnsitzlaendercode = wohnsitzlaendercode;
    }
}
