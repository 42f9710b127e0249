/*
 * Serializable bean of three nested objects, two lists and eleven string fields, held by AMTS as
 * its data. Every accessor stores or returns its field as is, lists included, so callers share the
 * same list instances and get null for any field that was never set.
 */
package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * XmlTransient on the class keeps JAXB from mapping MP as a type of its own.
 */
@XmlTransient
public class MP implements Serializable {

    private P p;

    private A a;

    private O o;

    /**
     * The same list reference is stored and returned, so changes made through a caller's list show
     * up here too; it is null when unset.
     */
    private List<U> u;

    /**
     * Shared by reference in the same way as u.
     */
    private List<S> s;

    private String v;

    private String attributeU;

    private String l;

    private String llcs;

    private String lccs;

    private String iv;

    private String oid;

    private String on;

    private String so;

    private String ko;

    public P getP() {
        return p;
    }

    public void setP(P p) {
        this.p = p;
    }

    public A getA() {
        return a;
    }

    public void setA(A a) {
        this.a = a;
    }

    public O getO() {
        return o;
    }

    public void setO(O o) {
        this.o = o;
    }

    public List<S> getS() {
        return s;
    }

    public void setS(List<S> s) {
        this.s = s;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getAttributeU() {
        return attributeU;
    }

    public void setAttributeU(String attributeU) {
        this.attributeU = attributeU;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getLlcs() {
        return llcs;
    }

    public void setLlcs(String llcs) {
        this.llcs = llcs;
    }

    public String getLccs() {
        return lccs;
    }

    public void setLccs(String lccs) {
        this.lccs = lccs;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getKo() {
        return ko;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public List<U> getU() {
        return u;
    }

    public void setU(List<U> u) {
        this.u = u;
    }
}
