package de.prinotor.puppetry.domain.config.card.nfd;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.prinotor.puppetry.domain.config.card.nfd.json.DatensatzPersoenlicheErklaerung;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Adds the DPE payload to the card settings shared through NFDMDetail. data stays null until set.
 */
public class DPEDetail extends NFDMDetail {
    private DatensatzPersoenlicheErklaerung data;

    /**
     * Returns the test case data for the Datensatz persönliche Erklärung
     * @return the data from the test definition
     */
    @JsonProperty
    public DatensatzPersoenlicheErklaerung getData() {
        return data;
    }

    /**
     * Sets the test data for the DPE
     * @param data the data to be used in the test case
     * <p>
     * The class of the data is transient for JAXB, so it cannot be written to the XML
     * configuration: the property is left out there (xmldata is the stored form) and lives in
     * memory only; JSON still carries it.
     */
    @XmlTransient
    public void setData(DatensatzPersoenlicheErklaerung data) {
        this.data = data;
    }
}
