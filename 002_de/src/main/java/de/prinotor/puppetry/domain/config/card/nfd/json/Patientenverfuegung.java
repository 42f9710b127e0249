/*
 * Bean for the Patientenverfuegung part of DatensatzPersoenlicheErklaerung: an NFDMAdresse
 * ablageort, a beschreibung string and a letzteAktualisierung Date, with the same fields as
 * GewebeOrganspendeerklaerung.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

public class Patientenverfuegung implements Serializable {
    private NFDMAdresse ablageort;

    private String beschreibung;

    /**
     * Null until set; unlike Notfalldaten, no default time is filled in.
     */
    private Date letzteAktualisierung;

    public NFDMAdresse getAblageort() {
        return ablageort;
    }

    public void setAblageort(NFDMAdresse ablageort) {
        this.ablageort = ablageort;
    }

    public String getBeschreibung() {
        return beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
    }

    public Date getLetzteAktualisierung() {
        return letzteAktualisierung;
    }

    public void setLetzteAktualisierung(Date letzteAktualisierung) {
        this.letzteAktualisierung = letzteAktualisierung;
    }
}
