/*
 * Serializable bean grouping an NFDMAdresse, a free-text description, a last-update date and a
 * Bevollmaechtigter; each field starts null and is read and written through an unchecked getter
 * and setter.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.Date;

public class Vorsorgevollmacht implements Serializable {
	
	private NFDMAdresse ablageort;
	
	private String beschreibung;

	/**
	 * The getter returns this same Date instance, so a caller's changes to it alter this object.
	 */
	private Date letzteAktualisierung;
	
	private Bevollmaechtigter bevollmaechtigter;

	public NFDMAdresse getAblageort() {
		return ablageort;
	}

	public void setAblageort(NFDMAdresse ablageort) {
		this.ablageort = ablageort;
	}

	public String getBeschreibung() {
		return beschreibung;
	}

	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}

	public Date getLetzteAktualisierung() {
		return letzteAktualisierung;
	}

	public void setLetzteAktualisierung(Date letzteAktualisierung) {
		this.letzteAktualisierung = letzteAktualisierung;
	}

	public Bevollmaechtigter getBevollmaechtigter() {
		return bevollmaechtigter;
	}

	public void setBevollmaechtigter(Bevollmaechtigter bevollmaechtigter) {
		this.bevollmaechtigter = bevollmaechtigter;
	}

	
}
