/*
 * Maps each requirement constant to its identifier string, which getValue returns unchanged.
 */
package de.prinotor.dranovia.spec;

public enum RequirementId {

    VSDM_A_2353("VSDM-A_2353"),

    TIP1_A_4596("TIP1-A_4596"),

    TIP1_A_4608("TIP1-A_4608") ;


    /**
     * Hyphenated identifier, which a Java constant name cannot spell directly.
     */
    private final String value;

    private RequirementId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
