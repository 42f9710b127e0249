/*
 * Carries one medication as a plain bean. The dose, unit and form values are free text, the PZN is
 * a nullable Integer and the active ingredients are a list, each null until set. The
 * medication-plan M extends this class without adding anything, so plan and emergency data share
 * exactly these properties.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

/**
 * Medication in the shape of the federal medication plan (BMP): p is the PZN, a the trade name,
 * f/fs/fd the dosage form, m/d/v/h the morning, noon, evening and night doses or t a free
 * dosage text, du/dus/dud the dosage unit, i a hint and w the active ingredients.
 */
public class M implements Serializable {
    /**
     * Boxed, so an absent PZN stays null instead of reading as 0. As a number it cannot keep
     * leading zeros, so "01234567" comes back as 1234567.
     */
    private Integer p;

    private String ps;

    private String a;

    private String f;

    private String fs;

    private String fd;

    /**
     * Doses are strings, so values such as "1/2" or "0" are kept exactly as written. Nothing here
     * decides between these and the free text in t.
     */
    private String m;

    private String d;

    private String v;

    private String h;

    private String t;

    private String du;

    private String dus;

    private String dud;

    private String i;

    /**
     * Stored as the list passed in, not copied, and null when no ingredients were set, so callers
     * check for null before iterating.
     */
    private List<Wirkstoff> w;

    public Integer getP() {
        return p;
    }

    public void setP(Integer p) {
        this.p = p;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getDus() {
        return dus;
    }

    public void setDus(String dus) {
        this.dus = dus;
    }

    public String getDud() {
        return dud;
    }

    public void setDud(String dud) {
        this.dud = dud;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public List<Wirkstoff> getW() {
        return w;
    }

    public void setW(List<Wirkstoff> w) {
        this.w = w;
    }
}
