/*
 * Holds a notification contact's label, given name and family name as strings, and its
 * communication entries as a list of Kommunikationsdaten, each null until set.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

/**
 * Person to notify in an emergency, with at least one communication entry.
 */
public class NFDBenachrichtigungskontakt implements Serializable {
    private String bezeichnung;

    private String vorname;

    private String nachname;

    /**
     * Stored as passed, not copied, so entries added through the list the getter returns change
     * this contact; no minimum size is checked here.
     */
    private List<Kommunikationsdaten> kommunikation;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getNachname() {
        return nachname;
    }

    public void setNachname(String nachname) {
        this.nachname = nachname;
    }

    public List<Kommunikationsdaten> getKommunikation() {
        return kommunikation;
    }

    public void setKommunikation(List<Kommunikationsdaten> kommunikation) {
        this.kommunikation = kommunikation;
    }
}
