package de.prinotor.puppetry.controller.signing;

/**
 * Values of the HighLevelResult in a VerifyDocument answer.
 */
public enum VerificationStatus {
    VALID,
    INVALID
}
