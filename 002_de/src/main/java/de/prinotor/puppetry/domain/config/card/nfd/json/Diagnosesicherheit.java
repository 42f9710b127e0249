/*
 * Enum of single-letter Diagnosesicherheit codes plus EMPTY, each written by Jackson as its value
 * string.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Diagnosesicherheit {
    EMPTY(""),
    A("A"),
    G("G"),
    V("V"),
    Z("Z");

    Diagnosesicherheit(String value) {
        this.value = value;
    }

    @JsonValue
    protected String value;

    public String getValue() {
        return value;
    }
}
