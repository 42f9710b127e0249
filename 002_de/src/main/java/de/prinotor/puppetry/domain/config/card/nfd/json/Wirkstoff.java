package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

/**
 * Active ingredient: name (w) and strength, either as text (s) or as its coded form (gwe).
 */
public class Wirkstoff implements Serializable {
    private String w;

    private String s;

    private String gwe;

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getGwe() {
        return gwe;
    }

    public void setGwe(String gwe) {
        this.gwe = gwe;
    }
}
