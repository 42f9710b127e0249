/*
 * Serializable bean holding a computed delivery date, a BoolAsNumber flag and a
 * DiagnoseIndikation, each read and written through a plain getter and setter pair with no checks.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

public class Schwangerschaft implements Serializable {

	/**
	 * Starts null; the getter hands out this same Date instance, so changes a caller makes to it
	 * show up here.
	 */
	private Date entbindungsterminErrechnet;
	
	private BoolAsNumber schwangerschaft;
	
	private DiagnoseIndikation diagnostiziertIndiziert;

	public Date getEntbindungsterminErrechnet() {
		return entbindungsterminErrechnet;
	}

	public void setEntbindungsterminErrechnet(Date entbindungsterminErrechnet) {
		this.entbindungsterminErrechnet = entbindungsterminErrechnet;
	}

	public BoolAsNumber getSchwangerschaft() {
		return schwangerschaft;
	}

	public void setSchwangerschaft(BoolAsNumber schwangerschaft) {
		this.schwangerschaft = schwangerschaft;
	}

	public DiagnoseIndikation getDiagnostiziertIndiziert() {
		return diagnostiziertIndiziert;
	}

	public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziert) {
		this.diagnostiziertIndiziert = diagnostiziert;
	}	
}
