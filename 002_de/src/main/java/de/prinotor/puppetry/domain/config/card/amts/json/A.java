/*
 * Holds the author block of a medication plan as plain strings, each null until its setter runs.
 * The getters and setters only store and return the value, with no checks, trimming or conversion,
 * so each field maps one to one onto a serialised property.
 */
package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;

/**
 * Author of a medication plan: name (n), doctor, hospital and pharmacy ids (lanr, kik, idf),
 * address (s street, p postcode, c city), phone (ph), mail (e) and time of printing (t).
 */
public class A implements Serializable {

    private String n;

    /**
     * The ids are strings, so leading zeros or letters survive exactly as given.
     */
    private String lanr;

    private String kik;

    private String idf;

    private String s;

    private String p;

    private String c;

    private String ph;

    private String e;

    /**
     * Kept as text, so the time of printing is never parsed and any format given is returned
     * unchanged.
     */
    private String t;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getLanr() {
        return lanr;
    }

    public void setLanr(String lanr) {
        this.lanr = lanr;
    }

    public String getKik() {
        return kik;
    }

    public void setKik(String kik) {
        this.kik = kik;
    }

    public String getIdf() {
        return idf;
    }

    public void setIdf(String idf) {
        this.idf = idf;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
