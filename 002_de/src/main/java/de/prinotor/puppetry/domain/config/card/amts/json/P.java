package de.prinotor.puppetry.domain.config.card.amts.json;

import java.io.Serializable;

/**
 * Patient of a medication plan: given name (g), family name (f), birth date (b), sex (s), insurant
 * id (egk), title (t), prefix (v) and suffix (z).
 */
public class P implements Serializable {

    private String g;

    private String f;

    private String b;

    private String s;

    private String egk;

    private String t;

    private String v;

    private String z;

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getEgk() {
        return egk;
    }

    public void setEgk(String egk) {
        this.egk = egk;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
