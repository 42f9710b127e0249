/*
 * Bean for one entry in the implantate list of BesondereHinweise: a datumImplantation Date, the
 * implantate and typenbezeichnung strings, and a DiagnoseIndikation record. Every field starts
 * null and setters store what they get.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

public class Implantat implements Serializable {

    private Date datumImplantation;

    /**
     * A single String, while BesondereHinweise uses the same name implantate for its List of
     * Implantat; keep the two apart when mapping.
     */
    private String implantate;

    private String typenbezeichnung;

    private DiagnoseIndikation diagnostiziertIndiziert;

    public Date getDatumImplantation() {
        return datumImplantation;
    }

    public void setDatumImplantation(Date datumImplantation) {
        this.datumImplantation = datumImplantation;
    }

    public String getImplantate() {
        return implantate;
    }

    public void setImplantate(String implantate) {
        this.implantate = implantate;
    }

    public String getTypenbezeichnung() {
        return typenbezeichnung;
    }

    public void setTypenbezeichnung(String typenbezeichnung) {
        this.typenbezeichnung = typenbezeichnung;
    }

    public DiagnoseIndikation getDiagnostiziertIndiziert() {
        return diagnostiziertIndiziert;
    }

    public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
        this.diagnostiziertIndiziert = diagnostiziertIndiziert;
    }
}
