/*
 * Record for the DatensatzPersoenlicheErklaerung data set: an id, a last-update point split into
 * separate date and time fields, a Versicherter, an NFDMVersicherterEinwilligung, and the
 * GewebeOrganspendeerklaerung, Vorsorgevollmacht and Patientenverfuegung parts.
 * GewebeOrganspendeerklaerung and Patientenverfuegung share one shape of ablageort address,
 * beschreibung and letzteAktualisierung. All fields start null and are set independently.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB does not map this class as an XML type of its own; its properties are treated as part of
 * any JAXB-mapped subclass.
 */
@XmlTransient
public class DatensatzPersoenlicheErklaerung implements Serializable {

    private String id;

    /**
     * Both letzteAktualisierung fields are java.util.Date, each able to hold a full instant; which
     * part is meant is left to the code that fills and reads them. Unlike Notfalldaten, the time
     * field here has no default.
     */
    private Date letzteAktualisierungDate;

    private Date letzteAktualisierungTime;

    private Versicherter versicherter;

    private NFDMVersicherterEinwilligung versicherterEinwilligung;

    private GewebeOrganspendeerklaerung gewebeOrganspendeerklaerung;

    private Vorsorgevollmacht vorsorgevollmacht;

    private Patientenverfuegung patientenverfuegung;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLetzteAktualisierungDate() {
        return letzteAktualisierungDate;
    }

    public void setLetzteAktualisierungDate(Date letzteAktualisierungDate) {
        this.letzteAktualisierungDate = letzteAktualisierungDate;
    }

    public Date getLetzteAktualisierungTime() {
        return letzteAktualisierungTime;
    }

    public void setLetzteAktualisierungTime(Date letzteAktualisierungTime) {
        this.letzteAktualisierungTime = letzteAktualisierungTime;
    }

    public Versicherter getVersicherter() {
        return versicherter;
    }

    public void setVersicherter(Versicherter versicherter) {
        this.versicherter = versicherter;
    }

    public NFDMVersicherterEinwilligung getVersicherterEinwilligung() {
        return versicherterEinwilligung;
    }

    public void setVersicherterEinwilligung(NFDMVersicherterEinwilligung versicherterEinwilligung) {
        this.versicherterEinwilligung = versicherterEinwilligung;
    }

    public GewebeOrganspendeerklaerung getGewebeOrganspendeerklaerung() {
        return gewebeOrganspendeerklaerung;
    }

    public void setGewebeOrganspendeerklaerung(GewebeOrganspendeerklaerung gewebeOrganspendeerklaerung) {
        this.gewebeOrganspendeerklaerung = gewebeOrganspendeerklaerung;
    }

    public Vorsorgevollmacht getVorsorgevollmacht() {
        return vorsorgevollmacht;
    }

    public void setVorsorgevollmacht(Vorsorgevollmacht vorsorgevollmacht) {
        this.vorsorgevollmacht = vorsorgevollmacht;
    }

    public Patientenverfuegung getPatientenverfuegung() {
        return patientenverfuegung;
    }

    public void setPatientenverfuegung(Patientenverfuegung patientenverfuegung) {
        this.patientenverfuegung = patientenverfuegung;
    }
}
