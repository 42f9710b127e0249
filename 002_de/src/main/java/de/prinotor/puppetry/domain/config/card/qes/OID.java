/*
 * Maps each role, institution or service entry to three strings: a lowercase reference key, a
 * German label and a dotted OID. Despite their names, professionItem and professionOID also hold
 * labels and OIDs of institutions and services, not only professions. No index is built here, so
 * looking up a constant by key or OID means scanning values(). toString joins the three strings
 * into one text.
 */
package de.prinotor.puppetry.domain.config.card.qes;

import de.prinotor.commons.processing.NonNull;

public enum OID {

	OID_ARZT("oid_arzt", "Ärztin/Arzt", "1.2.276.0.76.4.30"),
	OID_ZAHNARZT("oid_zahnarzt", "Zahnärztin/Zahnarzt", "1.2.276.0.76.4.31"), 
	OID_APOTHEKER("oid_apotheker", "Apotheker/-in", "1.2.276.0.76.4.32"),
	OID_APOTHEKERASSISTENT("oid_apothekerassistent", "Apothekerassistent/-in", "1.2.276.0.76.4.33"),
	OID_PHARMAZIEINGENIEUR("oid_pharmazieingenieur", "Pharmazieingenieur/-in", "1.2.276.0.76.4.34"),
	OID_PHARM_TECHN_ASSISTENT("oid_pharm_techn_assistent", "pharmazeutisch-technische/-r Assistent/-in",
			"1.2.276.0.76.4.35"),
	OID_PHARM_KAUFM_ANGESTELLTER("oid_pharm_kaufm_angestellter", "pharmazeutisch-kaufmännische/-r Angestellte",
			"1.2.276.0.76.4.36"),
	OID_APOTHEKENHELFER("oid_apothekenhelfer", "Apothekenhelfer/-in", "1.2.276.0.76.4.37"),
	OID_APOTHEKENASSISTENT("oid_apothekenassistent", "Apothekenassistent/-in", "1.2.276.0.76.4.38"),
	OID_PHARM_ASSISTENT("oid_pharm_assistent", "Pharmazeutische/-r Assistent/-in", "1.2.276.0.76.4.39"),
	OID_APOTHEKENFACHARBEITER("oid_apothekenfacharbeiter", "Apothekenfacharbeiter/-in", "1.2.276.0.76.4.40"),
	OID_PHARMAZIEPRAKTIKANT("oid_pharmaziepraktikant", "Pharmaziepraktikant/-in", "1.2.276.0.76.4.41"),
	OID_FAMULANT("oid_famulant", "Stud.pharm. oder Famulant/-in", "1.2.276.0.76.4.42"),
	OID_PTA_PRAKTIKANT("oid_pta_praktikant", "PTA-Praktikant/-in", "1.2.276.0.76.4.43"),
	OID_PKA_AUSZUBILDENDER("oid_pka_auszubildender", "PKA Auszubildende/-r", "1.2.276.0.76.4.44"),
	OID_PSYCHOTHERAPEUT("oid_psychotherapeut", "Psychotherapeut/-in", "1.2.276.0.76.4.45"),
	OID_PS_PSYCHOTHERAPEUT("oid_ps_psychotherapeut", "Psychologische/-r Psychotherapeut/-in", "1.2.276.0.76.4.46"),
	OID_KUJ_PSYCHOTHERAPEUT("oid_kuj_psychotherapeut", "Kinder- und Jugendlichenpsychotherapeut/-in", "1.2.276.0.76.4.47"),
	OID_RETTUNGSASSISTENT("oid_rettungsassistent", "Rettungsassistent/-in", "1.2.276.0.76.4.48"),
	OID_VERSICHERTER("oid_versicherter", "Versicherte/-r", "1.2.276.0.76.4.49"),
	/**
	 * Declared among the profession entries although its OID ends in 178, so declaration order,
	 * and with it ordinal and compareTo, does not follow OID order.
	 */
	OID_NOTFALLSANITAETER("oid_notfallsanitaeter", "Notfallsanitäter/-in", "1.2.276.0.76.4.178"),
	OID_PRAXIS_ARZT("oid_praxis_arzt", "Betriebsstätte Arzt", "1.2.276.0.76.4.50"), 
	OID_ZAHNARZTPRAXIS("oid_zahnarztpraxis", "Zahnarztpraxis", "1.2.276.0.76.4.51"),
	OID_PRAXIS_PSYCHOTHERAPEUT("oid_praxis_psychotherapeut", "Betriebsstätte Psychotherapeut", "1.2.276.0.76.4.52"), 
	OID_KRANKENHAUS("oid_krankenhaus", "Krankenhaus", "1.2.276.0.76.4.53"),
	OID_OEFFENTLICHE_APOTHEKE("oid_oeffentliche_apotheke", "Öffentliche Apotheke", "1.2.276.0.76.4.54"), 
	OID_KRANKENHAUSAPOTHEKE("oid_krankenhausapotheke", "Krankenhausapotheke", "1.2.276.0.76.4.55"),
	OID_BUNDESWEHRAPOTHEKE("oid_bundeswehrapotheke", "Bundeswehrapotheke", "1.2.276.0.76.4.56"),
	OID_VSDD("oid_vsdd", "Versichertenstammdatendienst", "1.2.276.0.76.4.97"),
	OID_OCSP("oid_ocsp", "Online Certificate Status Protocol", "1.2.276.0.76.4.99"),
	OID_CMS("oid_cms", "Card Management System", "1.2.276.0.76.4.100"),
	OID_UFS("oid_ufs", "Update Flag Service", "1.2.276.0.76.4.101"),
	OID_AK("oid_ak", "Anwendungskonnektor", "1.2.276.0.76.4.103"), 
	OID_NK("oid_nk", "Netzkonnektor", "1.2.276.0.76.4.104"),
	OID_KT("oid_kt", "Kartenterminal", "1.2.276.0.76.4.105"), 
	OID_SAK("oid_sak", "Signaturanwendungskomponente","1.2.276.0.76.4.119"),
	OID_INT_VSDM("oid_int_vsdm", "Intermediär VSDM", "1.2.276.0.76.4.159"),
	OID_KONFIGDIENST("oid_konfigdienst", "Konfigurationsdienst", "1.2.276.0.76.4.160"),
	OID_VPNZ_TI("oid_vpnz_ti", "VPN-Zugangsdienst-TI", "1.2.276.0.76.4.161"), 
	OID_VPNZ_SIS("oid_vpnz_sis", "VPN-Zugangsdienst-SIS", "1.2.276.0.76.4.166"),
	/**
	 * Also out of numeric order: 174 is declared before 171 and 172.
	 */
	OID_CMFD("oid_cmfd", "Clientmodul", "1.2.276.0.76.4.174"), 
	OID_VZD_TI("oid_vzd_ti", "Verzeichnisdienst-TI", "1.2.276.0.76.4.171"),
	OID_KOMLE("oid_komle", "KOM-LE Fachdienst", "1.2.276.0.76.4.172"),
	/**
	 * This key uses hyphens where every other key uses underscores, so it cannot be derived from
	 * the constant name by lowercasing.
	 */
	OID_KOMLE_RECIPIENT_EMAILS("oid_komle-recipient-emails", "KOM-LE S/MIME Attribut recipient-emails", "1.2.276.0.76.4.173"), 
	OID_STAMP("oid_stamp", "Störungsampel", "1.2.276.0.76.4.184"),
	OID_TSL_TI("oid_tsl_ti", "TSL-Dienst-TI","1.2.276.0.76.4.189");

	/**
	 * Lowercase key such as oid_arzt; unique across constants, as each string in the list differs.
	 */
	private final String oidReference;
	private final String professionItem;
	/**
	 * Dotted OID text kept as a String and never parsed here.
	 */
	private final String professionOID;

	/**
	 * Every constant above passes three string literals, so no field is ever null.
	 */
	OID(@NonNull String oidReference, @NonNull String professionItem, @NonNull String professionOID) {
		this.oidReference = oidReference;
		this.professionItem = professionItem;
		this.professionOID = professionOID;
	}

	public String getOidReference() {
		return oidReference;
	}

	public String getProfessionItem() {
		return professionItem;
	}

	/**
	 * Returns the dotted string as stored, for example 1.2.276.0.76.4.30 for OID_ARZT.
	 */
	public String getProfessionOID() {
		return professionOID;
	}

	@Override
	public String toString() {
		// Builds the key followed by a bracket holding the label and the OID, each followed by ",
		// "; for OID_KT that is oid_kt[Kartenterminal, 1.2.276.0.76.4.105, ].
		StringBuilder val = new StringBuilder(oidReference);
		val.append("[");
		val.append(professionItem);
		val.append(", ");
		val.append(professionOID);
		val.append(", ");
		val.append("]");
		return val.toString();
	}
}
