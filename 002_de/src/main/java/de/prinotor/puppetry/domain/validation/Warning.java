/*
 * Immutable pairing of a warning kind with a message text; the one-argument constructor leaves the
 * text null, so getAdditionalText can return null.
 */
package de.prinotor.puppetry.domain.validation;

public class Warning {

    private final WarningId warningId;
    private final String additionalText;
    
    public Warning(WarningId warningId, String additionalText){
        this.warningId = warningId;
        this.additionalText = additionalText;
    }
    
    public Warning(WarningId warningId){
        this.warningId = warningId;
        this.additionalText = null;
    }

    public WarningId getWarningId() {
        return warningId;
    }

    public String getAdditionalText() {
        return additionalText;
    }

}
