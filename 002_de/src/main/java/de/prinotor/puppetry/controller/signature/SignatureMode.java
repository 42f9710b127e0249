package de.prinotor.puppetry.controller.signature;

/**
 * Trusted viewer mode of a SignDocument request (TvMode).
 */
public enum SignatureMode {
    NONE,
    UNCONFIRMED,
    CONFIRMED
}
