/*
 * Holds an insured person's identity as a bean of nullable strings, a Date and a Gender, with no
 * checks or conversions on any of them.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

/**
 * Insured person: id (KVNR), birth date, name parts and sex.
 */
public class Versicherter implements Serializable {
    /**
     * Kept as text, so the id is returned exactly as given and its format is not checked.
     */
    private String versichertenID;

    /**
     * The Date object is shared with callers both ways, so changing it after setGeburtsdatum, or
     * through the object the getter returns, changes this record.
     */
    private Date geburtsdatum;

    private String vorname;

    private String nachname;

    /**
     * The name parts are stored separately, so a display name has to be joined by the caller, e.g.
     * title, given name, prefix word, surname and suffix.
     */
    private String vorsatzwort;

    private String namenszusatz;

    private String titel;

    private Gender geschlecht;

    public String getVersichertenID() {
        return versichertenID;
    }

    public void setVersichertenID(String versichertenID) {
        this.versichertenID = versichertenID;
    }

    public Date getGeburtsdatum() {
        return geburtsdatum;
    }

    public void setGeburtsdatum(Date geburtsdatum) {
        this.geburtsdatum = geburtsdatum;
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

    public String getVorsatzwort() {
        return vorsatzwort;
    }

    public void setVorsatzwort(String vorsatzwort) {
        this.vorsatzwort = vorsatzwort;
    }

    public String getNamenszusatz() {
        return namenszusatz;
    }

    public void setNamenszusatz(String namenszusatz) {
        this.namenszusatz = namenszusatz;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public Gender getGeschlecht() {
        return geschlecht;
    }

    public void setGeschlecht(Gender geschlecht) {
        this.geschlecht = geschlecht;
    }
}
