/*
 * Bean for one entry of the kommunikationsstoerungen list in BesondereHinweise: a free-text
 * kommunikationsstoerung string and an optional DiagnoseIndikation record, both null until set.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class Kommunikationsstoerung implements Serializable {

    /**
     * Same name as the class, but it holds only the text, not a nested object.
     */
    private String kommunikationsstoerung;

    private DiagnoseIndikation diagnostiziertIndiziert;

    public String getKommunikationsstoerung() {
        return kommunikationsstoerung;
    }

    public void setKommunikationsstoerung(String kommunikationsstoerung) {
        this.kommunikationsstoerung = kommunikationsstoerung;
    }

    public DiagnoseIndikation getDiagnostiziertIndiziert() {
        return diagnostiziertIndiziert;
    }

    public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
        this.diagnostiziertIndiziert = diagnostiziertIndiziert;
    }
}
