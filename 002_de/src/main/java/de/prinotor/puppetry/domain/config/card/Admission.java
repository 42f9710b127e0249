/*
 * Lists the admission roles a card can carry, each with a display label. Unlike
 * AuthenticationMechanism it offers no lookup from label back to constant, so getLabel only maps
 * one way.
 */
package de.prinotor.puppetry.domain.config.card;

public enum Admission {

    VERSICHERTER("Versicherter"), ARZT("Arzt"), MITARBEITER_ARZT("Mitarbeiter Arzt"), MITARBEITER_KRANKENHAUS("Mitarbeiter Krankenhaus"), ZAHNARZT("Zahnarzt"), MITARBEITER_ZAHNARZT(
            "Mitarbeiter Zahnarzt"), APOTHEKER("Apotheker"), MITARBEITER_APHOTEKE("Mitarbeiter Aphoteke"), PSYCHOTHERAPEUT("Psychotherapeut"), ANDERER_HEILBERUF("Anderer Heilberuf"), MITARBEITER_KRANKENKASSE(
                    "Mitarbeiter Krankenkasse");

    private String label;

    private Admission(String label) {
        this.label = label;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
}
