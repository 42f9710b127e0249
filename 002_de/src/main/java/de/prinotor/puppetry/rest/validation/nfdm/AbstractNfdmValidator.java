/*
 * Base for validators of nfdm card content that collect field warnings instead of stopping at the
 * first problem. Subclasses implement validate(T) and can call the shared helpers for addresses,
 * insured persons and contact data, passing the path of the checked object. Every helper appends
 * to the one validationResult held by the instance. Missing required fields produce EMPTY
 * warnings, and present values that break a length or format rule produce INVALID warnings. The
 * message constants are German texts, and several are String.format templates whose %s receives a
 * limit or an expected value.
 */
package de.prinotor.puppetry.rest.validation.nfdm;

import de.prinotor.puppetry.domain.config.card.nfd.json.Kommunikationsdaten;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDMAdresse;
import de.prinotor.puppetry.domain.config.card.nfd.json.Versicherter;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.Warning;
import de.prinotor.puppetry.domain.validation.WarningId;

abstract class AbstractNfdmValidator<T> {
	static final String DAS_ELEMENT_MUSS_VORHANDEN_SEIN = "Das Element muss vorhanden sein.";
	static final String DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN = "Die maximale Länge beträgt %s Zeichen.";
	static final String DER_WERT_DARF_NICHT_LEER_SEIN = "Der Wert darf nicht leer sein.";
	static final String ES_MUSS_EIN_GUELTIGES_DATUM_ANGEGEBEN_WERDEN = "Es muss ein gültiges Datum angegeben werden.";
	/**
	 * Message used for an invalid insured-person id. It describes the expected leading letter, the
	 * eight-digit serial number and the check digit.
	 */
	static final String VERSICHERTEN_ID_DOKUMENTATION = "Alpha-Zeichen (Wertebereich A - Z, ohne Umlaute), 2. bis 9. Stelle: 8-stellige lfd. Zaehlnummer (Eine Ziffernfolge, in der mehr als drei gleiche Ziffern hintereinander auftreten, ist auszuschliessen), 10. Stelle: Pruefziffer";
	/**
	 * The alternatives allow whole numbers 1 to 9999, and a comma decimal with a non-zero first
	 * digit and one decimal, such as 12,5. They also allow a single digit with one or two comma
	 * decimals, such as 0,25, and the fractions 1/8, 1/2, 2/3, 1/3, 1/4 and 3/4.
	 */
	static final String DOSIERUNG_TYP = "^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$";
	static final String DAS_FELD_MUSS_FOLGENDEN_WERT_HABEN_X = "Das Feld muss folgenden Wert haben: %s";
	static final String DER_WERT_MUSS_AUS_MINDESTENS_X_ZEICHEN_BESTEHEN = "Der Wert muss aus mindestens %s Zeichen bestehen";
	static final String DAS_ATTRIBUT_DARF_NICHT_MEHR_ALS_X_TILDEZEICHEN_ENTHALTEN = "Das Attribut darf nicht mehr als %s Tildezeichen enthalten (\"~\").";
	static final String DAS_ELEMENT_DARF_NICHT_VORHANDEN_SEIN = "Das Element darf nicht vorhanden sein.";
	static final String ES_SIND_MAXIMAL_X_ELEMENTE_ERLAUBT = "Es sind maximal %s Elemente erlaubt.";
	static final String DER_WERT_MUSS_FOLGENDEM_SCHEMA_ENTSPRECHEN_X = "Der Wert muss folgendem Schema entsprechen: %s";
	static final String ES_MUSS_EIN_NUMMERISCHER_WERT_ZWISCHEN_X_UND_Y_ANGEGEBEN_WERDEN = "Es muss ein nummerischer Wert zwischen %s und %s angegeben werden.";
	static final String ES_MUSS_MINDESTENS_EIN_ELEMENT_MIT_DEN_ATTRIBUTEN_W_UND_S_ODER_GWE_ANGEGEBEN_WERDEN = "Es muss mindestens ein Element mit den Attributen w und (s oder gwe) angegeben werden.";

	/**
	 * Shared by all helpers of one instance, so warnings accumulate across calls; each validator
	 * instance gets its own result object.
	 */
	ValidationResult validationResult = new ValidationResult();
	
	abstract ValidationResult validate(T target);

	/**
	 * Each warning is keyed by basePath plus a dot and the field name, so for basePath "adresse" a
	 * missing postcode is recorded under "adresse.postleitzahl". The required fields postleitzahl,
	 * hausnummer, ort and strasse get EMPTY when null and INVALID when longer than their limit.
	 * The optional fields are only length-checked.
	 */
	void validate(NFDMAdresse address, String basePath) {
		if (address.getPostleitzahl() == null) {
			validationResult.addWarning(basePath + ".postleitzahl", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (address.getPostleitzahl().length() > 10) {
			validationResult.addWarning(basePath + ".postleitzahl", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 10)));
		}
		if (address.getHausnummer() == null) {
			validationResult.addWarning(basePath + ".hausnummer", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (address.getHausnummer().length() > 9) {
			validationResult.addWarning(basePath + ".hausnummer", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 9)));
		}
		if (address.getOrt() == null) {
			validationResult.addWarning(basePath + ".ort", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (address.getOrt().length() > 40) {
			validationResult.addWarning(basePath + ".ort", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 40)));
		}
		if (address.getStrasse() == null) {
			validationResult.addWarning(basePath + ".strasse", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (address.getStrasse().length() > 46) {
			validationResult.addWarning(basePath + ".strasse", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 46)));
		}
		// Null is allowed here: the && short-circuits, so length() is only read on a present
		// value.
		if (address.getAnschriftenzusatz() != null && address.getAnschriftenzusatz().length() > 40) {
			validationResult.addWarning(basePath + ".anschriftenzusatz", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 40)));
		}
		if (address.getWohnsitzlaendercode() != null && address.getWohnsitzlaendercode().length() > 3) {
			validationResult.addWarning(basePath + ".wohnsitzlaendercode", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 3)));
		}
	}

	/**
	 * Checks the id, birth date, names, name affixes and gender of an insured person, using the
	 * same basePath keying as the address check.
	 */
	void validate(Versicherter versicherter, String basePath) {
		if (versicherter.getVersichertenID() == null) {
			validationResult.addWarning(basePath + ".versichertenID", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (!versicherter.getVersichertenID().matches("^[A-Z][0-9]{8}[0-9]$") ||
				versicherter.getVersichertenID().substring(1, 9).matches(".*(0{4,}|1{4,}|2{4,}|3{4,}|4{4,}|5{4,}|6{4,}|7{4,}|8{4,}|9{4,}).*")) {
			validationResult.addWarning(basePath + ".versichertenID", new Warning(WarningId.INVALID, VERSICHERTEN_ID_DOKUMENTATION));
		}
		// A missing birth date is reported as INVALID, not EMPTY, with the message asking for a
		// valid date.
		if (versicherter.getGeburtsdatum() == null) {
			validationResult.addWarning(basePath + ".geburtsdatum", new Warning(WarningId.INVALID, ES_MUSS_EIN_GUELTIGES_DATUM_ANGEGEBEN_WERDEN));
		}
		if (versicherter.getVorname() == null) {
			validationResult.addWarning(basePath + ".vorname", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (versicherter.getVorname().length() > 45) {
			validationResult.addWarning(basePath + ".vorname", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 45)));
		}
		if (versicherter.getNachname() == null) {
			validationResult.addWarning(basePath + ".nachname", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (versicherter.getNachname().length() > 45) {
			validationResult.addWarning(basePath + ".nachname", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 45)));
		}
		if (versicherter.getVorsatzwort() != null && versicherter.getVorsatzwort().length() > 20) {
			validationResult.addWarning(basePath + ".vorsatzwort", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 20)));
		}
		if (versicherter.getNamenszusatz() != null && versicherter.getNamenszusatz().length() > 20) {
			validationResult.addWarning(basePath + ".namenszusatz", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 20)));
		}
		if (versicherter.getTitel() != null && versicherter.getTitel().length() > 20) {
			validationResult.addWarning(basePath + ".titel", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 20)));
		}
		if (versicherter.getGeschlecht() == null) {
			validationResult.addWarning(basePath + ".geschlecht", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (versicherter.getGeschlecht().getValue().isEmpty()) {
			validationResult.addWarning(basePath + ".geschlecht", new Warning(WarningId.EMPTY, DER_WERT_DARF_NICHT_LEER_SEIN));
		}
	}
	
	/**
	 * The phone number is required and limited to 25 characters. Fax and e-mail are optional, with
	 * limits of 25 and 40.
	 */
	void validate(Kommunikationsdaten kommunikationsdaten, String basePath) {
		if (kommunikationsdaten.getTelefonnummer() == null) {
			validationResult.addWarning(basePath + ".telefonnummer", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
		} else if (kommunikationsdaten.getTelefonnummer().length() > 25) {
			validationResult.addWarning(basePath + ".telefonnummer", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 25)));
		}
		if (kommunikationsdaten.getFaxnummer() != null && kommunikationsdaten.getFaxnummer().length() > 25) {
			validationResult.addWarning(basePath + ".faxnummer", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 25)));
		}
		if (kommunikationsdaten.geteMail() != null && kommunikationsdaten.geteMail().length() > 40) {
			validationResult.addWarning(basePath + ".eMail", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN, 40)));
		}
	}
}
