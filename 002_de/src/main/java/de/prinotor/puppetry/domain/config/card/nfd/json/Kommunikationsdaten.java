package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * Phone, fax and mail address. The mail getter is spelled geteMail, so Jackson names the
 * property "eMail".
 */
public class Kommunikationsdaten implements Serializable {
    private String telefonnummer;

    private String faxnummer;

    private String eMail;

    public String getTelefonnummer() {
        return telefonnummer;
    }

    public void setTelefonnummer(String telefonnummer) {
        this.telefonnummer = telefonnummer;
    }

    public String getFaxnummer() {
        return faxnummer;
    }

    public void setFaxnummer(String faxnummer) {
        this.faxnummer = faxnummer;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }
}
