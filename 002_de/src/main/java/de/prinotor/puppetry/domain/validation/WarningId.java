/*
 * Kinds of warning a validator attaches to each Warning it records.
 */
package de.prinotor.puppetry.domain.validation;

public enum WarningId {
    INVALID,DUPLICATE,EMPTY,DATE_IN_PAST, DATE_IN_FUTURE, INVALID_SCHEMA
}
