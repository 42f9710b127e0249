/*
 * Holds a card's AMTS settings as a JAXB root element: the MP data and an Einwilligung, each kept
 * as an object, as an XMLDataset and as an encoded string, plus antwortverhalten, sperrstatus,
 * anwendungsstatus, mrpin, two PIN statuses and a usage count. Every accessor stores or returns
 * its value unchanged. None of them keeps the three forms of the same content in step, so updating
 * one form leaves the other two as they were.
 */
package de.prinotor.puppetry.domain.config.card.amts;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.json.MP;
import de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1.Einwilligung;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class AMTS {

    /**
     * In-memory form of the data; because the setter is XmlTransient, only xmldata and encodedData
     * can reach the XML configuration.
     */
    private MP data;

    private XMLDataset xmldata;

    private String encodedData;

    private Einwilligung einwilligung;

    private XMLDataset xmlEinwilligung;

    private String encodedEinwilligung;

    /**
     * The chosen AmtsAntwortverhalten value determines the code and message reported, as that
     * enum's getCode and getMessage show.
     */
    private AmtsAntwortverhalten antwortverhalten;

    private AMTSSperrstatus sperrstatus;

    /**
     * A boxed Boolean, so null (not set) is distinct from false, and unboxing it without a check
     * throws a NullPointerException; mrpin behaves the same way.
     */
    private Boolean anwendungsstatus;

    private Boolean mrpin;

    private PINStatus pinStatus;

    /**
     * A second PIN status, held apart from pinStatus and null until it is set.
     */
    private PINStatus pinStatusVertreterPin;

    /**
     * A boxed Integer, so null means no usage was set; code that adds to it must check for null
     * first.
     */
    private Integer usage;

    public Einwilligung getEinwilligung() {
        return einwilligung;
    }

    public PINStatus getPinStatusVertreterPin() {
        return pinStatusVertreterPin;
    }

    public void setPinStatusVertreterPin(PINStatus pinStatusVertreterPin) {
        this.pinStatusVertreterPin = pinStatusVertreterPin;
    }

    public void setEinwilligung(Einwilligung einwilligung) {
        this.einwilligung = einwilligung;
    }

    public XMLDataset getXmlEinwilligung() {
        return xmlEinwilligung;
    }

    public void setXmlEinwilligung(XMLDataset xmlEinwilligung) {
        this.xmlEinwilligung = xmlEinwilligung;
    }

    public String getEncodedEinwilligung() {
        return encodedEinwilligung;
    }

    public void setEncodedEinwilligung(String encodedEinwilligung) {
        this.encodedEinwilligung = encodedEinwilligung;
    }

    public Boolean getAnwendungsstatus() {
        return anwendungsstatus;
    }

    public void setAnwendungsstatus(Boolean anwendungsstatus) {
        this.anwendungsstatus = anwendungsstatus;
    }

    public Boolean getMrpin() {
        return mrpin;
    }

    public void setMrpin(Boolean mrpin) {
        this.mrpin = mrpin;
    }

    public PINStatus getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(PINStatus pinStatus) {
        this.pinStatus = pinStatus;
    }

    public Integer getUsage() {
        return usage;
    }

    public void setUsage(Integer usage) {
        this.usage = usage;
    }

    @JsonProperty
    public MP getData() {
        return data;
    }

    /**
     * MP is transient for JAXB, so it cannot be written to the XML configuration: the property is
     * left out there (xmldata is the stored form) and lives in memory only; JSON still carries it.
     */
    @XmlTransient
    public void setData(MP data) {
        this.data = data;
    }

    public XMLDataset getXmldata() {
        return xmldata;
    }

    public void setXmldata(XMLDataset xmldata) {
        this.xmldata = xmldata;
    }

    public String getEncodedData() {
        return encodedData;
    }

    public void setEncodedData(String encodedData) {
        this.encodedData = encodedData;
    }

    public AmtsAntwortverhalten getAntwortverhalten() {
        return antwortverhalten;
    }

    public void setAntwortverhalten(AmtsAntwortverhalten antwortverhalten) {
        this.antwortverhalten = antwortverhalten;
    }

    public AMTSSperrstatus getSperrstatus() {
        return this.sperrstatus;
    }

    public void setSperrstatus(AMTSSperrstatus sperrstatus) {
        this.sperrstatus = sperrstatus;
    }
}
