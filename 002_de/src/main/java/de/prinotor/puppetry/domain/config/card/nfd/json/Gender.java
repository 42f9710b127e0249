/*
 * Enum of single-letter codes M, W, X and D plus EMPTY, which Jackson writes as their value
 * strings.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Gender {
    EMPTY(""),
    M("M"),
    W("W"),
    X("X"),
    D("D");

    Gender(String value) {
        this.value = value;
    }

    @JsonValue
    private String value;

    public String getValue() {
        return value;
    }

}
