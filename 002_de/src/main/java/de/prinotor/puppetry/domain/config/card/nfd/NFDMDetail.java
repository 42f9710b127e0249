package de.prinotor.puppetry.domain.config.card.nfd;

import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.XMLDataset;

/**
 * Settings shared by NFDDetail and DPEDetail. The flags use Boolean, so null means not configured,
 * which is distinct from false.
 */
public abstract class NFDMDetail {
    private Boolean anwendungsstatus;

    private Boolean mrpinActive;

    private PINStatus pinStatus;

    /**
     * xmldata and encodedData are independent fields. Nothing here prevents both or neither from
     * being set.
     */
    private XMLDataset xmldata;

    private String encodedData;

    /**
     * Returns the application status of the notfall daten or dpe
     * @return the configured application status
     */
    public Boolean getAnwendungsstatus() {
        return anwendungsstatus;
    }

    /**
     * Sets the application status
     * @param anwendungsstatus the application status
     */
    public void setAnwendungsstatus(Boolean anwendungsstatus) {
        this.anwendungsstatus = anwendungsstatus;
    }

    /**
     * Returns whether MRPIN is active
     * @return the configured MRPIN flag
     */
    public Boolean getMrpinActive() {
        return mrpinActive;
    }

    /**
     * Sets whether MRPIN is active
     * @param mrpinActive the MRPIN flag
     */
    public void setMrpinActive(Boolean mrpinActive) {
        this.mrpinActive = mrpinActive;
    }

    /**
     * Returns the configured PIN status or null if it is not configured
     * @return the pin status
     */
    public PINStatus getPinStatus() {
        return pinStatus;
    }

    /**
     * Setter method for the pin status
     * @param pinStatus the pinstatus
     */
    public void setPinStatus(final PINStatus pinStatus) {
        this.pinStatus = pinStatus;
    }

    /**
     * Returns the xml dataset for the notfall daten or dpe
     * @return the xml dataset
     */
    public XMLDataset getXmldata() {
        return xmldata;
    }

    /**
     * Sets the xml dataset for the notfall daten or dpe
     * @param xmldata the xml dataset
     */
    public void setXmldata(final XMLDataset xmldata) {
        this.xmldata = xmldata;
    }

    /**
     * Returns the raw encoded data for the notfall daten or dpe
     * @return the raw encoded data
     */
    public String getEncodedData() {
        return encodedData;
    }

    /**
     * Sets the raw encoded data
     * @param encodedData the encoded data
     */
    public void setEncodedData(final String encodedData) {
        this.encodedData = encodedData;
    }
}
