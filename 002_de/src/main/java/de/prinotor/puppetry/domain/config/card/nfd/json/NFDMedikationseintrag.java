/*
 * Groups a diagnosis or indication with the medication M and the text line R of the same package.
 * Each part is null until set and is held by reference, not copied.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * One medication entry: who prescribed it, the medication (m) and a free-text line (r).
 */
public class NFDMedikationseintrag implements Serializable {
    private DiagnoseIndikation diagnostiziertIndiziert;

    private M m;

    /**
     * This package's R, whose only field is the text t, not the medication-plan R that also
     * carries a hint.
     */
    private R r;

    public DiagnoseIndikation getDiagnostiziertIndiziert() {
        return diagnostiziertIndiziert;
    }

    public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
        this.diagnostiziertIndiziert = diagnostiziertIndiziert;
    }

    public M getM() {
        return m;
    }

    public void setM(M m) {
        this.m = m;
    }

    public R getR() {
        return r;
    }

    public void setR(R r) {
        this.r = r;
    }
}
