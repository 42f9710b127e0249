/*
 * Three-state flag: Jackson writes TRUE and FALSE as the quoted strings "1" and "0" and EMPTY as
 * an empty string, never as a JSON number or boolean.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import com.fasterxml.jackson.annotation.JsonValue;

public enum BoolAsNumber {
    EMPTY(""),
    TRUE("1"),
    FALSE("0");

    @JsonValue
    private final String value;

    BoolAsNumber(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
