/*
 * Mutable bean holding one AllergieUnvertraeglichkeit entry: the substanz and reaktion strings and
 * a nested DiagnoseIndikation record. Every field starts null, nothing is checked, and each setter
 * stores the reference it receives.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class AllergieUnvertraeglichkeit implements Serializable {
    private String substanz;

    private String reaktion;

    /**
     * Same DiagnoseIndikation type that Diagnose, Implantat and Kommunikationsstoerung hold under
     * the same field name.
     */
    private DiagnoseIndikation diagnostiziertIndiziert;

    public String getSubstanz() {
        return substanz;
    }

    public void setSubstanz(String substanz) {
        this.substanz = substanz;
    }

    public String getReaktion() {
        return reaktion;
    }

    public void setReaktion(String reaktion) {
        this.reaktion = reaktion;
    }

    public DiagnoseIndikation getDiagnostiziertIndiziert() {
        return diagnostiziertIndiziert;
    }

    public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
        this.diagnostiziertIndiziert = diagnostiziertIndiziert;
    }
}
