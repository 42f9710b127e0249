/*
 * Collects the befunddaten part of Notfalldaten: one BesondereHinweise object plus lists of
 * AllergieUnvertraeglichkeit and Diagnose entries. It is the middle level of a tree whose leaves,
 * such as Implantat and Diagnose, each carry their own DiagnoseIndikation.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

public class NFDBefunddaten implements Serializable {

    private BesondereHinweise besondereHinweise;

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<AllergieUnvertraeglichkeit> allergienUnvertraeglichkeiten;

    private List<Diagnose> diagnosen;

    public BesondereHinweise getBesondereHinweise() {
        return besondereHinweise;
    }

    public void setBesondereHinweise(BesondereHinweise besondereHinweise) {
        this.besondereHinweise = besondereHinweise;
    }

    public List<AllergieUnvertraeglichkeit> getAllergienUnvertraeglichkeiten() {
        return allergienUnvertraeglichkeiten;
    }

    public void setAllergienUnvertraeglichkeiten(List<AllergieUnvertraeglichkeit> allergienUnvertraeglichkeiten) {
        this.allergienUnvertraeglichkeiten = allergienUnvertraeglichkeiten;
    }

    public List<Diagnose> getDiagnosen() {
        return diagnosen;
    }

    public void setDiagnosen(List<Diagnose> diagnosen) {
        this.diagnosen = diagnosen;
    }
}
