package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;
import java.util.List;

/**
 * Section of a medication plan with its title (t) or code (c) and its entries in plan order.
 */
public class S implements Serializable {

    private String t;

    private String c;

    private List<MeTyp> me;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public List<MeTyp> getMe() {
        return me;
    }

    public void setMe(List<MeTyp> me) {
        this.me = me;
    }
}
