/*
 * Possible outcomes of verifying NFD and DPE data, stored by NFDM.
 */
package de.prinotor.puppetry.domain.config.card.nfd;

public enum VerificationResult {
    VALID, INVALID, INCONCLUSIVE
}
