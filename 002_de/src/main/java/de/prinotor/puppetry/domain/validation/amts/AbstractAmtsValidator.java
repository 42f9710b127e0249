/*
 * Base for validators of one input type T: subclasses implement validate and record warnings into
 * the shared validationResult field, using the message templates declared here. Templates
 * containing %s are filled through String.format, e.g. the maximum-length text formatted with 45.
 * The result object is created once per validator instance. So a subclass that adds to it and
 * returns it, like the consent validator, collects warnings from every call made on that instance.
 */
package de.prinotor.puppetry.domain.validation.amts;

import de.prinotor.puppetry.domain.validation.ValidationResult;

abstract class AbstractAmtsValidator<T> {

    static final String DAS_ELEMENT_MUSS_VORHANDEN_SEIN = "Das Element muss vorhanden sein.";
    static final String DER_WERT_DARF_NICHT_LEER_SEIN = "Der Wert darf nicht leer sein.";
    static final String DAS_FELD_MUSS_FOLGENDEN_WERT_HABEN_X = "Das Feld muss folgenden Wert haben: %s";
    static final String DAS_FELD_MUSS_FOLGENDEM_PATTERN_ENTSPRECHEN_X = "Das Feld muss folgendem Pattern entsprechen: %s";
    static final String DER_WERT_MUSS_AUS_MINDESTENS_X_ZEICHEN_BESTEHEN = "Der Wert muss aus mindestens %s Zeichen bestehen";
    static final String DIE_MAXIMALE_LAENGE_BETRAEGT_X_ZEICHEN = "Die maximale Länge beträgt %s Zeichen.";
    static final String LANR_IDF_KIK_MUSS_GESETZT_SEIN = "Es muss immer genau eines der drei Attribute lanr (Lebenlange Arztnummer), idf (Identifikationsnummer einer Apotheke) und kik (Krankenhaus Institutskennzeichen) vorhanden sein.";
    static final String DER_WERT_MUSS_FOLGENDEM_SCHEMA_ENTSPRECHEN_X = "Der Wert muss folgendem Schema entsprechen: %s";
    static final String ES_SIND_MAXIMAL_X_ELEMENTE_ERLAUBT = "Es sind maximal %s Elemente erlaubt.";
    /**
     * Unlike the surrounding entries, this is a regular expression rather than a message template.
     */
    static final String DOSIERUNG_TYP = "^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$";
    static final String ES_MUSS_EIN_GUELTIGES_DATUM_ANGEGEBEN_WERDEN = "Es muss ein gültiges Datum angegeben werden.";
    static final String DIE_MINIMALE_LAENGE_BETRAEGT_X_ZEICHEN = "Die minimale Länge beträgt %s Zeichen.";
    static final String ES_MUSS_EIN_NUMMERISCHER_WERT_ZWISCHEN_X_UND_Y_ANGEGEBEN_WERDEN = "Es muss ein nummerischer Wert zwischen %s und %s angegeben werden.";
    static final String DAS_ELEMENT_DARF_NICHT_VORHANDEN_SEIN = "Das Element darf nicht vorhanden sein.";
    /**
     * Takes three format arguments in order: lower bound, upper bound and the number of allowed
     * decimal places.
     */
    static final String DER_WERT_MUSS_GROESSER_X_UND_KLEINER_Y_SEIN_ES_SIND_MAXIMAL_Z_NACHKOMMASTELLEN_ERLAUBT = "Der Wert muss größer %s und kleiner %s sein. Es sind maximal %s Nachkommastellen erlaubt";
    static final String DAS_ATTRIBUT_DARF_NICHT_MEHR_ALS_X_TILDEZEICHEN_ENTHALTEN = "Das Attribut darf nicht mehr als %s Tildezeichen enthalten (\"~\").";
    /**
     * Package-private and mutable; subclasses write warnings into it and return it from validate.
     */
    ValidationResult validationResult = new ValidationResult();

    abstract ValidationResult validate(T in);
}
