/*
 * Enum for the art field of DiagnoseIndikation and NFDBehandelnderArztInstitution, each constant
 * carrying a fixed string.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import com.fasterxml.jackson.annotation.JsonValue;

public enum BAIArt {
    EMPTY(""),
    Arzt("Arzt"),
    Institution("Institution");

    /**
     * Jackson writes each constant as this string instead of its name.
     */
    @JsonValue
    private final String value;

    BAIArt(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
