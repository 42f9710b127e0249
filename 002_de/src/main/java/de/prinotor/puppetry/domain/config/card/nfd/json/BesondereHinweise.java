/*
 * Groups the BesondereHinweise that NFDBefunddaten holds: single Schwangerschaft and
 * Weglaufgefaehrdung objects plus three lists of Implantat, Kommunikationsstoerung and
 * SonstigerHinweis entries. Every field starts null, so a reader must treat a missing list as
 * null, not empty.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

public class BesondereHinweise implements Serializable {

    private Schwangerschaft schwangerschaft;

    /**
     * Getters return this list itself and setters keep the caller's list, so changes made through
     * either reference show up here; the same holds for the other two lists.
     */
    private List<Implantat> implantate;

    private List<Kommunikationsstoerung> kommunikationsstoerungen;

    private Weglaufgefaehrdung weglaufgefaehrdung;

    private List<SonstigerHinweis> sonstigeHinweise;

    public Schwangerschaft getSchwangerschaft() {
        return schwangerschaft;
    }

    public void setSchwangerschaft(Schwangerschaft schwangerschaft) {
        this.schwangerschaft = schwangerschaft;
    }

    public Weglaufgefaehrdung getWeglaufgefaehrdung() {
        return weglaufgefaehrdung;
    }

    public void setWeglaufgefaehrdung(Weglaufgefaehrdung weglaufgefaehrdung) {
        this.weglaufgefaehrdung = weglaufgefaehrdung;
    }

    public List<Implantat> getImplantate() {
        return implantate;
    }

    public void setImplantate(List<Implantat> implantate) {
        this.implantate = implantate;
    }

    public List<Kommunikationsstoerung> getKommunikationsstoerungen() {
        return kommunikationsstoerungen;
    }

    public void setKommunikationsstoerungen(List<Kommunikationsstoerung> kommunikationsstoerungen) {
        this.kommunikationsstoerungen = kommunikationsstoerungen;
    }

    public List<SonstigerHinweis> getSonstigeHinweise() {
        return sonstigeHinweise;
    }

    public void setSonstigeHinweise(List<SonstigerHinweis> sonstigeHinweise) {
        this.sonstigeHinweise = sonstigeHinweise;
    }
}
