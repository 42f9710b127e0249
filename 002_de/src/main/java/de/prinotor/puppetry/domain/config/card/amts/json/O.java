/*
 * Serializable bean of strings, BigDecimal and Integer values, boxed Boolean flags and two dates.
 * Every getter and setter passes its value through without validation, and each field is null
 * until set.
 */
package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class O implements Serializable {

    private String ai;

    /**
     * A boxed Boolean, like every flag here: true, false or null when unset, so callers must not
     * unbox it unchecked.
     */
    private Boolean aid;

    private String p;

    private Boolean pd;

    private String b;

    private Boolean bd;

    /**
     * BigDecimal keeps the exact decimal value. Compare with compareTo, because equals also
     * compares scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal w;

    private Boolean wd;

    /**
     * A boxed Integer, null when unset; unboxing it without a check throws a NullPointerException.
     */
    private Integer h;

    private Boolean hd;

    private BigDecimal c;

    /**
     * A mutable Date passed through without copying, so changes a caller makes to it reach this
     * object.
     */
    private Date cda;

    private Boolean cd;

    private String x;

    private Boolean xd;

    /**
     * Shared by reference in the same way as cda.
     */
    private Date et;

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public Boolean getAid() {
        return aid;
    }

    public void setAid(Boolean aid) {
        this.aid = aid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public Boolean getPd() {
        return pd;
    }

    public void setPd(Boolean pd) {
        this.pd = pd;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public Boolean getBd() {
        return bd;
    }

    public void setBd(Boolean bd) {
        this.bd = bd;
    }

    public BigDecimal getW() {
        return w;
    }

    public void setW(BigDecimal w) {
        this.w = w;
    }

    public Boolean getWd() {
        return wd;
    }

    public void setWd(Boolean wd) {
        this.wd = wd;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Boolean getHd() {
        return hd;
    }

    public void setHd(Boolean hd) {
        this.hd = hd;
    }

    public BigDecimal getC() {
        return c;
    }

    public void setC(BigDecimal c) {
        this.c = c;
    }

    public Date getCda() {
        return cda;
    }

    public void setCda(Date cda) {
        this.cda = cda;
    }

    public Boolean getCd() {
        return cd;
    }

    public void setCd(Boolean cd) {
        this.cd = cd;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public Boolean getXd() {
        return xd;
    }

    public void setXd(Boolean xd) {
        this.xd = xd;
    }

    public Date getEt() {
        return et;
    }

    public void setEt(Date et) {
        this.et = et;
    }
}
