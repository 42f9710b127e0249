/*
 * Holds an arztVorname, arztNachname and NFDMAdresse, all null until set; Notfalldaten and
 * DatensatzPersoenlicheErklaerung both reference this same type as versicherterEinwilligung, so a
 * field change here affects both records.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class NFDMVersicherterEinwilligung implements Serializable {

    private String arztVorname;

    private String arztNachname;

    private NFDMAdresse adresse;

    public String getArztVorname() {
        return arztVorname;
    }

    public void setArztVorname(String arztVorname) {
        this.arztVorname = arztVorname;
    }

    public String getArztNachname() {
        return arztNachname;
    }

    public void setArztNachname(String arztNachname) {
        this.arztNachname = arztNachname;
    }

    public NFDMAdresse getAdresse() {
        return adresse;
    }

    public void setAdresse(NFDMAdresse adresse) {
        this.adresse = adresse;
    }
}
