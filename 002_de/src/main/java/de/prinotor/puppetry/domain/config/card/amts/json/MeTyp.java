/*
 * Serializable bean of boxed flags, three dates, a string and three nested objects, with plain
 * pass-through accessors.
 */
package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;
import java.util.Date;

public class MeTyp implements Serializable {

    /**
     * A boxed Boolean, as are bmp and hi, so each has three states: true, false, or null when
     * unset.
     */
    private Boolean dm;

    /**
     * Each Date is stored as a mutable reference without copying, so a caller who changes a
     * returned Date changes this object too.
     */
    private Date ed;

    private Date ied;

    private Date icd;

    private String ko;

    private Boolean bmp;

    private Boolean hi;

    /**
     * Nested objects stay null until set and are returned by reference.
     */
    private M m;

    private X x;

    private R r;

    public Boolean getDm() {
        return dm;
    }

    public void setDm(Boolean dm) {
        this.dm = dm;
    }

    public Date getEd() {
        return ed;
    }

    public void setEd(Date ed) {
        this.ed = ed;
    }

    public Date getIed() {
        return ied;
    }

    public void setIed(Date ied) {
        this.ied = ied;
    }

    public Date getIcd() {
        return icd;
    }

    public void setIcd(Date icd) {
        this.icd = icd;
    }

    public String getKo() {
        return ko;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public Boolean isBmp() {
        return bmp;
    }

    public void setBmp(Boolean bmp) {
        this.bmp = bmp;
    }

    public Boolean isHi() {
        return hi;
    }

    public void setHi(Boolean hi) {
        this.hi = hi;
    }

    public M getM() {
        return m;
    }

    public void setM(M m) {
        this.m = m;
    }

    public X getX() {
        return x;
    }

    public void setX(X x) {
        this.x = x;
    }

    public R getR() {
        return r;
    }

    public void setR(R r) {
        this.r = r;
    }
}
