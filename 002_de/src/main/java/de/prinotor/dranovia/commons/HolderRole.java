package de.prinotor.dranovia.commons;

/**
 * Role of a certificate holder: the profession name and the profession OID written into the
 * admission extension.
 */
public enum HolderRole {
	VERSICHERTER("Versicherte/-r", "1.2.276.0.76.4.49"),
	PRAXIS_ARZT("Betriebsstätte Arzt", "1.2.276.0.76.4.50"),
	ARZT("Ärztin/Arzt", "1.2.276.0.76.4.30"),
	NK("Netzkonnektor", "1.2.276.0.76.4.104"),
	AK("Anwendungskonnektor", "1.2.276.0.76.4.103");

	private final String professionName;
	private final String professionOid;

	private HolderRole(String professionName, String professionOid) {
		this.professionName = professionName;
		this.professionOid = professionOid;
	}

	public String getProfessionName() {
		return professionName;
	}

	public String getProfessionOid() {
		return professionOid;
	}
}
