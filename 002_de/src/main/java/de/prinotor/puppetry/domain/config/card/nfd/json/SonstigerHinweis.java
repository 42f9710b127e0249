/*
 * Serializable bean pairing free-text hints with a DiagnoseIndikation, using plain getters and
 * setters.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class SonstigerHinweis implements Serializable {

	private String sonstigeHinweise;
	
	/**
	 * Created eagerly, so the getter returns a non-null object until a caller sets null.
	 */
	private DiagnoseIndikation diagnostiziertIndiziert = new DiagnoseIndikation();

	public String getSonstigeHinweise() {
		return sonstigeHinweise;
	}

	public void setSonstigeHinweise(String sonstigeHinweise) {
		this.sonstigeHinweise = sonstigeHinweise;
	}

	public DiagnoseIndikation getDiagnostiziertIndiziert() {
		return diagnostiziertIndiziert;
	}

	public void setDiagnostiziertIndiziert(DiagnoseIndikation diagnostiziertIndiziert) {
		this.diagnostiziertIndiziert = diagnostiziertIndiziert;
	}
	
	
}
