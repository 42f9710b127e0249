package de.prinotor.puppetry.domain.config.card.nfd;

import de.prinotor.puppetry.domain.config.card.nfd.json.DatensatzPersoenlicheErklaerung;

/**
 * Adds the DPE payload to the card settings shared through NFDMDetail. data stays null until set.
 */
public class DPEDetail extends NFDMDetail {
    private DatensatzPersoenlicheErklaerung data;

    /**
     * Returns the test case data for the Datensatz persönliche Erklärung
     * @return the data from the test definition
     */
    public DatensatzPersoenlicheErklaerung getData() {
        return data;
    }

    /**
     * Sets the test data for the DPE
     * @param data the data to be used in the test case
     */
    public void setData(DatensatzPersoenlicheErklaerung data) {
        this.data = data;
    }
}
