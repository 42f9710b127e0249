/*
 * Bean for one entry of the behandelnderArztInstitution list in NFDMVersicherter. It holds name
 * fields for both kinds a BAIArt can select, arztNachname, arztVorname and arztBezeichnung or
 * institutionBezeichnung, together with an NFDMAdresse and a list of Kommunikationsdaten. Nothing
 * in the class ties the filled name fields to the art value, so callers decide which ones to set.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

public class NFDBehandelnderArztInstitution implements Serializable {
    /**
     * Only a tag: setting Arzt or Institution neither clears nor requires any other field.
     */
    private BAIArt art;

    private String arztNachname;

    private String arztVorname;

    private String institutionBezeichnung;

    private String arztBezeichnung;

    private NFDMAdresse adresse;

    /**
     * Null until set; the getter hands out the stored list, not a copy.
     */
    private List<Kommunikationsdaten> kommunikation;

    public BAIArt getArt() {
        return art;
    }

    public void setArt(BAIArt art) {
        this.art = art;
    }

    public String getArztNachname() {
        return arztNachname;
    }

    public void setArztNachname(String arztNachname) {
        this.arztNachname = arztNachname;
    }

    public String getArztVorname() {
        return arztVorname;
    }

    public void setArztVorname(String arztVorname) {
        this.arztVorname = arztVorname;
    }

    public String getInstitutionBezeichnung() {
        return institutionBezeichnung;
    }

    public void setInstitutionBezeichnung(String institutionBezeichnung) {
        this.institutionBezeichnung = institutionBezeichnung;
    }

    public String getArztBezeichnung() {
        return arztBezeichnung;
    }

    public void setArztBezeichnung(String arztBezeichnung) {
        this.arztBezeichnung = arztBezeichnung;
    }

    public NFDMAdresse getAdresse() {
        return adresse;
    }

    public void setAdresse(NFDMAdresse adresse) {
        this.adresse = adresse;
    }

    public List<Kommunikationsdaten> getKommunikation() {
        return kommunikation;
    }

    public void setKommunikation(List<Kommunikationsdaten> kommunikation) {
        this.kommunikation = kommunikation;
    }
}
