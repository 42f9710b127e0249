package de.prinotor.puppetry.controller.signing;

/**
 * Source of the time a verification refers to (TimestampType of the VerificationResult).
 */
public enum TimestampSource {
    /** The connector's system time. */
    SYSTEM_TIMESTAMP
}
