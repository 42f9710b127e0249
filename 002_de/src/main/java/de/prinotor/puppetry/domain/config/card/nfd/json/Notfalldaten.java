/*
 * Record for the Notfalldaten: an id, a last-update point split into date and time fields, an
 * NFDMVersicherter, an NFDMVersicherterEinwilligung, NFDBefunddaten, a list of
 * NFDMedikationseintrag and NFDFreiwilligeZusatzinformationen. Each part is set independently and
 * none is checked, so any can be null. It mirrors DatensatzPersoenlicheErklaerung in its id,
 * update fields and NFDMVersicherterEinwilligung.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB does not map this class as a type of its own; its properties count as part of JAXB-mapped
 * subclasses.
 */
@XmlTransient
public class Notfalldaten implements Serializable {

    private String id;

    private Date letzteAktualisierungDate;

    /**
     * Set to the construction instant, so a new object already carries a time even if the setter
     * is never called; a Jackson read that omits the field leaves that instant in place, while the
     * date field stays null.
     */
    private Date letzteAktualisierungTime = new Date();

    private NFDMVersicherter versicherter;

    private NFDMVersicherterEinwilligung versicherterEinwilligung;

    private NFDBefunddaten befunddaten;

    private List<NFDMedikationseintrag> medikationseintrag;

    private NFDFreiwilligeZusatzinformationen freiwilligeZusatzinformationen;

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

    public NFDMVersicherter getVersicherter() {
        return versicherter;
    }

    public void setVersicherter(NFDMVersicherter versicherter) {
        this.versicherter = versicherter;
    }

    public NFDMVersicherterEinwilligung getVersicherterEinwilligung() {
        return versicherterEinwilligung;
    }

    public void setVersicherterEinwilligung(NFDMVersicherterEinwilligung versicherterEinwilligung) {
        this.versicherterEinwilligung = versicherterEinwilligung;
    }

    public NFDBefunddaten getBefunddaten() {
        return befunddaten;
    }

    public void setBefunddaten(NFDBefunddaten befunddaten) {
        this.befunddaten = befunddaten;
    }

    public List<NFDMedikationseintrag> getMedikationseintrag() {
        return medikationseintrag;
    }

    public void setMedikationseintrag(List<NFDMedikationseintrag> medikationseintrag) {
        this.medikationseintrag = medikationseintrag;
    }

    public NFDFreiwilligeZusatzinformationen getFreiwilligeZusatzinformationen() {
        return freiwilligeZusatzinformationen;
    }

    public void setFreiwilligeZusatzinformationen(NFDFreiwilligeZusatzinformationen freiwilligeZusatzinformationen) {
        this.freiwilligeZusatzinformationen = freiwilligeZusatzinformationen;
    }
}
