/*
 * Immutable value holding one condition reported for the connector: its name, severity, type,
 * whether it is currently set and since when. All fields are final and set once by the
 * constructor, which takes them in that order.
 */
package de.prinotor.puppetry.domain.runtime;

import java.util.Date;

/**
 * State of one operating-state condition of the connector, as reported by GetResourceInformation.
 */
public class ErrorState {

    private final String errorCondition;

    private final String severity;

    private final String type;

    /**
     * True while the condition is active.
     */
    private final boolean value;

    private final Date validFrom;

    /**
     * Arguments are stored as given, without null checks.
     */
    public ErrorState(final String errorCondition, final String severity, final String type, final boolean value,
            final Date validFrom) {
        this.errorCondition = errorCondition;
        this.severity = severity;
        this.type = type;
        this.value = value;
        this.validFrom = validFrom;
    }

    public String getErrorCondition() {
        return errorCondition;
    }

    public String getSeverity() {
        return severity;
    }

    public String getType() {
        return type;
    }

    public boolean isValue() {
        return value;
    }

    public Date getValidFrom() {
        return validFrom;
    }
}
