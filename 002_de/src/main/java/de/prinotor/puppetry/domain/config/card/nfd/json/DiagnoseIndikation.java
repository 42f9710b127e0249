/*
 * Record attached as diagnostiziertIndiziert to AllergieUnvertraeglichkeit, Diagnose, Implantat
 * and Kommunikationsstoerung, holding a BAIArt kind and the name, fachGebietAbteilung and ort
 * strings, all null until set.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class DiagnoseIndikation implements Serializable {
    /**
     * BAIArt has its own EMPTY constant, so null and EMPTY are two distinct ways this field can
     * look unset.
     */
    private BAIArt art;

    private String name;

    private String fachGebietAbteilung;

    private String ort;

    public BAIArt getArt() {
        return art;
    }

    public void setArt(BAIArt art) {
        this.art = art;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFachGebietAbteilung() {
        return fachGebietAbteilung;
    }

    public void setFachGebietAbteilung(String fachGebietAbteilung) {
        this.fachGebietAbteilung = fachGebietAbteilung;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }
}
