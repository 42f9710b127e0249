/*
 * Checks a consent document field by field and records each problem under a path of the form
 * amts.einwilligung.<Field>. A required field gets an EMPTY warning when it is null, and an
 * INVALID warning when it is longer than its limit. Optional fields are only length-checked when
 * present. At most one warning is added per field on each call. All warnings go into the inherited
 * result, which is then returned.
 */
package de.prinotor.puppetry.domain.validation.amts;

import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.Warning;
import de.prinotor.puppetry.domain.validation.WarningId;
import de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1.Einwilligung;

public class EinwilligungValidator extends AbstractAmtsValidator<Einwilligung> {

    @Override
    public ValidationResult validate(Einwilligung einwilligung) {
        String prefix = "amts.einwilligung";
        if (einwilligung.getVersion() == null) {
            validationResult.addWarning(prefix + ".Version", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (!"1.0.1".equals(einwilligung.getVersion())) {
            validationResult.addWarning(prefix + ".Version", new Warning(WarningId.INVALID, String.format(DAS_FELD_MUSS_FOLGENDEN_WERT_HABEN_X, "1.0.1")));
        }
        // Only presence is checked for the date; its value is not compared with any other date
        // here.
        if (einwilligung.getEinwilligungsdatum() == null) {
            validationResult.addWarning(prefix + ".Einwilligungsdatum", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        }
        if (einwilligung.getNachname() == null) {
            validationResult.addWarning(prefix + ".Nachname", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getNachname().length() > 45) {
            validationResult.addWarning(prefix + ".Nachname", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,45)));
        }
        if (einwilligung.getVorname() == null) {
            validationResult.addWarning(prefix + ".Vorname", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getVorname().length() > 45) {
            validationResult.addWarning(prefix + ".Vorname", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,45)));
        }
        if (einwilligung.getPostleitzahl() == null) {
            validationResult.addWarning(prefix + ".Postleitzahl", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getPostleitzahl().length() > 10) {
            validationResult.addWarning(prefix + ".Postleitzahl", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,10)));
        }
        if (einwilligung.getOrt() == null) {
            validationResult.addWarning(prefix + ".Ort", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getOrt().length() > 40) {
            validationResult.addWarning(prefix + ".Ort", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,40)));
        }
        if (einwilligung.getStrasse() == null) {
            validationResult.addWarning(prefix + ".Strasse", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getStrasse().length() > 46) {
            validationResult.addWarning(prefix + ".Strasse", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,46)));
        }
        if (einwilligung.getHausnummer() == null) {
            validationResult.addWarning(prefix + ".Hausnummer", new Warning(WarningId.EMPTY, DAS_ELEMENT_MUSS_VORHANDEN_SEIN));
        } else if (einwilligung.getHausnummer().length() > 9) {
            validationResult.addWarning(prefix + ".Hausnummer", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,9)));
        }
        // Optional field: null is accepted, and only a present value longer than 40 characters is
        // flagged.
        if (einwilligung.getAnschriftenzusatz() != null && einwilligung.getAnschriftenzusatz().length() > 40) {
            validationResult.addWarning(prefix + ".Anschriftenzusatz", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,40)));
        }
        // Example: a present four-character code exceeds the limit of 3 and gets INVALID, while an
        // empty string passes.
        if (einwilligung.getWohnsitzlaendercode() != null && einwilligung.getWohnsitzlaendercode().length() > 3) {
            validationResult.addWarning(prefix + ".Wohnsitzlaendercode", new Warning(WarningId.INVALID, String.format(DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN,3)));
        }
        // Returns the same inherited object, so warnings from earlier calls on this instance are
        // still in it.
        return validationResult;
    }

}
