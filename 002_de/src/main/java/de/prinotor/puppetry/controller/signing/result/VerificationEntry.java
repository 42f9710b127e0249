/*
 * Holds one immutable item of a verification result; only its status is read back, by
 * ResultCollector when it sums all entries into VALID or INVALID.
 */
package de.prinotor.puppetry.controller.signing.result;

import de.prinotor.puppetry.controller.signing.ReportScope;
import de.prinotor.puppetry.controller.signing.VerificationStatus;

/**
 * One checked item of a verification: name, scope, status and an optional detail.
 */
public class VerificationEntry {

    private final String name;
    private final ReportScope scope;
    private final VerificationStatus status;
    private final Object detail;

    /**
     * Values are stored as given; none is checked for null.
     */
    public VerificationEntry(String name, ReportScope scope, VerificationStatus status, Object detail) {
        this.name = name;
        this.scope = scope;
        this.status = status;
        this.detail = detail;
    }

    public VerificationStatus getStatus() {
        return status;
    }
}
