/*
 * Checks a personal declaration record field by field and adds warnings to the inherited
 * validationResult. The top-level validate starts the path at "dpe.data" and hands each present
 * sub-element to a private overload. That overload extends the path and checks its own fields, so
 * a warning key reads like "dpe.data.vorsorgevollmacht.bevollmaechtigter.name". A missing required
 * element yields an EMPTY warning, and a text longer than its limit yields an INVALID warning with
 * the limit in the message. Checks go on after a warning, so one call can report several problems.
 */
package de.prinotor.puppetry.rest.validation.nfdm;

import de.prinotor.puppetry.domain.config.card.nfd.json.Bevollmaechtigter;
import de.prinotor.puppetry.domain.config.card.nfd.json.DatensatzPersoenlicheErklaerung;
import de.prinotor.puppetry.domain.config.card.nfd.json.GewebeOrganspendeerklaerung;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDMVersicherterEinwilligung;
import de.prinotor.puppetry.domain.config.card.nfd.json.Patientenverfuegung;
import de.prinotor.puppetry.domain.config.card.nfd.json.Vorsorgevollmacht;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.Warning;
import de.prinotor.puppetry.domain.validation.WarningId;

public class DpeValidator extends AbstractNfdmValidator<DatensatzPersoenlicheErklaerung> {

  @Override
  public ValidationResult validate(DatensatzPersoenlicheErklaerung dpe){
    String directory = "dpe.data";
    if(dpe!=null){
      // Delegates to the validate overload matching the versicherter type, which adds its own
      // warnings under the extended path.
      if(dpe.getVersicherter()!=null) validate(dpe.getVersicherter(), directory+".versicherter");
      else validationResult.addWarning(directory+".versicherter", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
      if(dpe.getVersicherterEinwilligung()!=null) validate(dpe.getVersicherterEinwilligung(), directory+".versicherterEinwilligung");
      if(dpe.getGewebeOrganspendeerklaerung()!=null) validate(dpe.getGewebeOrganspendeerklaerung(), directory+".gewebeOrganspendeerklaerung");
      if(dpe.getVorsorgevollmacht()!=null) validate(dpe.getVorsorgevollmacht(), directory+".vorsorgevollmacht");
      if(dpe.getPatientenverfuegung()!=null) validate(dpe.getPatientenverfuegung(), directory+".patientenverfuegung");
      if(dpe.getLetzteAktualisierungDate()==null) validationResult.addWarning(directory+".letzteAktualisierungDate", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
    }
    // Returns the shared result object, so warnings from every nested check made in this call end
    // up in it.
    return validationResult;
  }

  /**
   * Ablageort is optional, beschreibung is required and capped at 200 characters, and
   * letzteAktualisierung is required. Example: a 201-character beschreibung adds an INVALID
   * warning under "<directory>.beschreibung", while exactly 200 characters passes.
   */
  private void validate(de.prinotor.puppetry.domain.config.card.nfd.json.Patientenverfuegung patientenverfuegung, String directory){
    if(patientenverfuegung.getAblageort()!=null) validate(patientenverfuegung.getAblageort(), directory+".ablageort");
    // The else-if means a missing text gets only the EMPTY warning and is never length-checked.
    if(patientenverfuegung.getBeschreibung()==null) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(patientenverfuegung.getBeschreibung().length()>200) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 200)));
    if(patientenverfuegung.getLetzteAktualisierung()==null) validationResult.addWarning(directory+".letzteAktualisierung", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
  }

  /**
   * Same rules as for a Patientenverfuegung, plus a required bevollmaechtigter that is checked in
   * depth.
   */
  private void validate(Vorsorgevollmacht vorsorgevollmacht, String directory){
    if(vorsorgevollmacht.getAblageort()!=null) validate(vorsorgevollmacht.getAblageort(), directory+".ablageort");
    if(vorsorgevollmacht.getBeschreibung()==null) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(vorsorgevollmacht.getBeschreibung().length()>200) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 200)));
    if(vorsorgevollmacht.getLetzteAktualisierung()==null) validationResult.addWarning(directory+".letzteAktualisierung", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
    if(vorsorgevollmacht.getBevollmaechtigter()!=null) validate(vorsorgevollmacht.getBevollmaechtigter(), directory+".bevollmaechtigter");
    else validationResult.addWarning(directory+".bevollmaechtigter", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
  }

  /**
   * Adresse, name, vorname and telefon are required. The fields eMail (max 40) and faxnummer (max
   * 25) may be null and are length-checked only when set. Name and vorname allow 45 characters,
   * telefon 25.
   */
  private void validate(Bevollmaechtigter bevollmaechtigter, String directory){
    if(bevollmaechtigter.getAdresse()!=null) validate(bevollmaechtigter.getAdresse(), directory+".adresse");
    else validationResult.addWarning(directory+".adresse", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    // The null test comes first, so an absent eMail adds no warning and length() is never called
    // on null.
    if(bevollmaechtigter.geteMail()!=null && bevollmaechtigter.geteMail().length()>40) validationResult.addWarning(directory+".eMail", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 40)));
    if(bevollmaechtigter.getFaxnummer()!=null && bevollmaechtigter.getFaxnummer().length()>25) validationResult.addWarning(directory+".faxnummer", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 25)));
    if(bevollmaechtigter.getName()==null) validationResult.addWarning(directory+".name", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(bevollmaechtigter.getName().length()>45) validationResult.addWarning(directory+".name", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
    if(bevollmaechtigter.getVorname()==null) validationResult.addWarning(directory+".vorname", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(bevollmaechtigter.getVorname().length()>45) validationResult.addWarning(directory+".vorname", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
    if(bevollmaechtigter.getTelefon()==null) validationResult.addWarning(directory+".telefon", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(bevollmaechtigter.getTelefon().length()>25) validationResult.addWarning(directory+".telefon", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 25)));
  }

  /**
   * Adresse, arztVorname and arztNachname are required. The two name fields allow up to 45
   * characters, so a 46-character arztNachname adds one INVALID warning.
   */
  private void validate(NFDMVersicherterEinwilligung einwilligung, String directory){
    if(einwilligung.getAdresse()!=null) validate(einwilligung.getAdresse(), directory+".adresse");
    else validationResult.addWarning(directory+".adresse", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    if(einwilligung.getArztVorname()==null) validationResult.addWarning(directory+".arztVorname", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(einwilligung.getArztVorname().length()>45) validationResult.addWarning(directory+".arztVorname", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
    if(einwilligung.getArztNachname()==null) validationResult.addWarning(directory+".arztNachname", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(einwilligung.getArztNachname().length()>45) validationResult.addWarning(directory+".arztNachname", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
  }

  /**
   * Uses the same three checks as the Patientenverfuegung overload, with the same 200-character
   * limit on beschreibung.
   */
  private void validate(GewebeOrganspendeerklaerung organspendeerklaerung, String directory){
    if(organspendeerklaerung.getAblageort()!=null) validate(organspendeerklaerung.getAblageort(), directory+".ablageort");
    if(organspendeerklaerung.getBeschreibung()==null) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
    else if(organspendeerklaerung.getBeschreibung().length()>200) validationResult.addWarning(directory+".beschreibung", new Warning(WarningId.INVALID, String.format("Die maximale Länge beträgt %s Zeichen.", 200)));
    if(organspendeerklaerung.getLetzteAktualisierung()==null) validationResult.addWarning(directory+".letzteAktualisierung", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
  }
}
