/*
 * Serializable bean holding a BoolAsNumber flag, a free-text explanation for it and a
 * DiagnoseIndikation, all exposed through plain getters and setters.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class Weglaufgefaehrdung implements Serializable {

	private BoolAsNumber weglaufgefaehrdung;
	
	private String weglaufgefaehrdungErlaeuterung;
	
	/**
	 * Unlike in SonstigerHinweis this starts null, so callers must expect null from the getter
	 * until it is set.
	 */
	private DiagnoseIndikation diagnostiziertIndiziert;

	public BoolAsNumber getWeglaufgefaehrdung() {
		return weglaufgefaehrdung;
	}

	public void setWeglaufgefaehrdung(BoolAsNumber weglaufgefaehrdung) {
		this.weglaufgefaehrdung = weglaufgefaehrdung;
	}

	public String getWeglaufgefaehrdungErlaeuterung() {
		return weglaufgefaehrdungErlaeuterung;
	}

	public void setWeglaufgefaehrdungErlaeuterung(String weglaufgefaehrdungErlaeuterung) {
		this.weglaufgefaehrdungErlaeuterung = weglaufgefaehrdungErlaeuterung;
	}

	public DiagnoseIndikation getDiagnostiziertIndiziert() {
		return diagnostiziertIndiziert;
	}

	public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziert) {
		this.diagnostiziertIndiziert = diagnostiziert;
	}
	
	
}
