/*
 * Carries four optional data blocks for XML test-case definitions: pd, vd, gvd and pn. Each block
 * has the same four members (an override flag, the raw bytes, a version string and a compression
 * flag), and each is set independently through plain getters and setters. JAXB maps each getter
 * and setter pair to an element and writes the byte arrays as base64 text.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class XMLData {


    /**
     * The override flags default to false in a new instance, and in an unmarshalled one whose XML
     * lacks the element.
     */
    private boolean pdOverride;
    private byte[] pd;
    private String pdVersion;
    /**
     * Compression defaults to true through the field initializer. This also holds when
     * unmarshalling a document that omits the element, since JAXB first builds the object with the
     * no-arg constructor.
     */
    private boolean pdCompress = true;
    private boolean vdOverride;
    private byte[] vd;
    private String vdVersion;
    private boolean vdCompress = true;
    private boolean gvdOverride;
    private byte[] gvd;
    private String gvdVersion;
    private boolean gvdCompress = true;
    private boolean pnOverride;
    /**
     * Holds raw bytes, unrelated in type to the PN enum that EHCStateData stores under the same
     * name.
     */
    private byte[] pn;
    private String pnVersion;
    private boolean pnCompress = true;

    public boolean isPdOverride() {
        return pdOverride;
    }

    public void setPdOverride(final boolean pdOverride) {
        this.pdOverride = pdOverride;
    }

    public byte[] getPd() {
        return pd;
    }

    /**
     * Stores the caller's array without copying it, so later changes to that array show through
     * getPd; the other byte setters behave the same way.
     */
    public void setPd(final byte[] pd) {
        this.pd = pd;
    }

    public String getPdVersion() {
        return pdVersion;
    }

    public void setPdVersion(final String pdVersion) {
        this.pdVersion = pdVersion;
    }

    public boolean isPdCompress() {
        return pdCompress;
    }

    public void setPdCompress(final boolean pdCompress) {
        this.pdCompress = pdCompress;
    }

    public boolean isVdOverride() {
        return vdOverride;
    }

    public void setVdOverride(final boolean vdOverride) {
        this.vdOverride = vdOverride;
    }

    public byte[] getVd() {
        return vd;
    }

    public void setVd(final byte[] vd) {
        this.vd = vd;
    }

    public String getVdVersion() {
        return vdVersion;
    }

    public void setVdVersion(final String vdVersion) {
        this.vdVersion = vdVersion;
    }

    public boolean isVdCompress() {
        return vdCompress;
    }

    public void setVdCompress(final boolean vdCompress) {
        this.vdCompress = vdCompress;
    }

    public boolean isGvdOverride() {
        return gvdOverride;
    }

    public void setGvdOverride(final boolean gvdOverride) {
        this.gvdOverride = gvdOverride;
    }

    public byte[] getGvd() {
        return gvd;
    }

    public void setGvd(final byte[] gvd) {
        this.gvd = gvd;
    }

    public String getGvdVersion() {
        return gvdVersion;
    }

    public void setGvdVersion(final String gvdVersion) {
        this.gvdVersion = gvdVersion;
    }

    public boolean isGvdCompress() {
        return gvdCompress;
    }

    public void setGvdCompress(final boolean gvdCompress) {
        this.gvdCompress = gvdCompress;
    }

    public boolean isPnOverride() {
        return pnOverride;
    }

    public void setPnOverride(final boolean pnOverride) {
        this.pnOverride = pnOverride;
    }

    public byte[] getPn() {
        return pn;
    }

    public void setPn(final byte[] pn) {
        this.pn = pn;
    }

    public String getPnVersion() {
        return pnVersion;
    }

    public void setPnVersion(final String pnVersion) {
        this.pnVersion = pnVersion;
    }

    public boolean isPnCompress() {
        return pnCompress;
    }

    public void setPnCompress(final boolean pnCompress) {
        this.pnCompress = pnCompress;
    }
}
