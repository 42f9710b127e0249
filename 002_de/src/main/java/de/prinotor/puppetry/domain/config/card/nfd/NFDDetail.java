package de.prinotor.puppetry.domain.config.card.nfd;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.card.nfd.json.Notfalldaten;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Adds the NFD payload to the card settings shared through NFDMDetail. data stays null until set.
 */
public class NFDDetail extends NFDMDetail {
    private Notfalldaten data;

    /**
     * Returns the test case data for the notfalldaten
     * @return the notfalldaten used in the test case
     */
    @JsonProperty
    public Notfalldaten getData() {
        return data;
    }

    /**
     * Sets the test data for NFD
     * @param data the data to be used in the test case
     * <p>
     * The class of the data is transient for JAXB, so it cannot be written to the XML
     * configuration: the property is left out there (xmldata is the stored form) and lives in
     * memory only; JSON still carries it.
     */
    @XmlTransient
    public void setData(Notfalldaten data) {
        this.data = data;
    }
}
