/*
 * Serializable bean holding three strings, re, su and q, with pass-through accessors; each stays
 * null until its setter runs.
 */
package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;

public class U implements Serializable {

    private String re;

    private String su;

    private String q;

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getSu() {
        return su;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
