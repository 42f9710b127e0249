package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * Free-text line of a medication entry.
 */
public class R implements Serializable {
    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
