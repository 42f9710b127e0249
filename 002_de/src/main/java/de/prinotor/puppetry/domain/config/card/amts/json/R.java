package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;

/**
 * Prescription line of a medication plan: text (t) and an extra hint (x).
 */
public class R implements Serializable {

    private String t;

    private String x;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }
}
