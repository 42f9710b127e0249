package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;

/**
 * Free-text line of a medication plan.
 */
public class X implements Serializable {

    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
