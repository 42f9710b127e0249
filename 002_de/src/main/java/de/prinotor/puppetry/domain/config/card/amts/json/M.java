package de.prinotor.puppetry.domain.config.card.amts.json;

/**
 * Medication of a medication plan. It has the same attributes as the medication of the emergency
 * data set, both follow the federal medication plan (BMP).
 */
public class M extends de.prinotor.puppetry.domain.config.card.nfd.json.M {
}
