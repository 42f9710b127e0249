/*
 * Bean for one Diagnose entry, kept in the diagnosen list of NFDBefunddaten: a diagnoseCode and
 * diagnoseText, a diagnoseZeitpunkt Date, a Diagnosesicherheit enum, a Seitenlokalisation, the
 * DiagnoseCodeSystem with kennzeichenCodeSystem and dcVersion, and a DiagnoseIndikation record.
 * Fields start null, and nothing ties diagnoseCode to diagnoseCodeSystem, so a caller sets each on
 * its own.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

public class Diagnose implements Serializable {
    private String diagnoseCode;

    private String diagnoseText;

    private Date diagnoseZeitpunkt;

    /**
     * Diagnosesicherheit has an EMPTY constant, so an unset value can show up either as null or as
     * EMPTY; code reading it should handle both.
     */
    private Diagnosesicherheit diagnosesicherheit;

    private Seitenlokalisation seitenlokalisation;

    private DiagnoseCodeSystem diagnoseCodeSystem;

    private DiagnoseIndikation diagnostiziertIndiziert;

    public String getDiagnoseCode() {
        return diagnoseCode;
    }

    public void setDiagnoseCode(String diagnoseCode) {
        this.diagnoseCode = diagnoseCode;
    }

    public String getDiagnoseText() {
        return diagnoseText;
    }

    public void setDiagnoseText(String diagnoseText) {
        this.diagnoseText = diagnoseText;
    }

    public Date getDiagnoseZeitpunkt() {
        return diagnoseZeitpunkt;
    }

    public void setDiagnoseZeitpunkt(Date diagnoseZeitpunkt) {
        this.diagnoseZeitpunkt = diagnoseZeitpunkt;
    }

    public Diagnosesicherheit getDiagnosesicherheit() {
        return diagnosesicherheit;
    }

    public void setDiagnosesicherheit(Diagnosesicherheit diagnosesicherheit) {
        this.diagnosesicherheit = diagnosesicherheit;
    }

    public Seitenlokalisation getSeitenlokalisation() {
        return seitenlokalisation;
    }

    public void setSeitenlokalisation(Seitenlokalisation seitenlokalisation) {
        this.seitenlokalisation = seitenlokalisation;
    }

    public DiagnoseCodeSystem getDiagnoseCodeSystem() {
        return diagnoseCodeSystem;
    }

    public void setDiagnoseCodeSystem(DiagnoseCodeSystem diagnoseCodeSystem) {
        this.diagnoseCodeSystem = diagnoseCodeSystem;
    }

    public DiagnoseIndikation getDiagnostiziertIndiziert() {
        return diagnostiziertIndiziert;
    }

    public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
        this.diagnostiziertIndiziert = diagnostiziertIndiziert;
    }
}
