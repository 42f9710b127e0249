/*
 * Holds a representative's names, phone, fax and mail as nullable strings, plus a nested
 * NFDMAdresse. That address type is itself Serializable, so the whole object serialises together.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * Authorised representative named in a power of attorney.
 */
public class Bevollmaechtigter implements Serializable {
    private String name;

    private String vorname;

    /**
     * Held by reference: the setter does not copy, so later changes to the passed address show up
     * here.
     */
    private NFDMAdresse adresse;

    private String telefon;

    private String faxnummer;

    private String eMail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public NFDMAdresse getAdresse() {
        return adresse;
    }

    public void setAdresse(NFDMAdresse adresse) {
        this.adresse = adresse;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getFaxnummer() {
        return faxnummer;
    }

    public void setFaxnummer(String faxnummer) {
        this.faxnummer = faxnummer;
    }

    /**
     * Named geteMail/seteMail, so bean tools such as Jackson see the property as "eMail".
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }
}
