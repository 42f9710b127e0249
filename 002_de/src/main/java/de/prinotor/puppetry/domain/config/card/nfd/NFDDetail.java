package de.prinotor.puppetry.domain.config.card.nfd;

import de.prinotor.puppetry.domain.config.card.nfd.json.Notfalldaten;

/**
 * Adds the NFD payload to the card settings shared through NFDMDetail. data stays null until set.
 */
public class NFDDetail extends NFDMDetail {
    private Notfalldaten data;

    /**
     * Returns the test case data for the notfalldaten
     * @return the notfalldaten used in the test case
     */
    public Notfalldaten getData() {
        return data;
    }

    /**
     * Sets the test data for NFD
     * @param data the data to be used in the test case
     */
    public void setData(Notfalldaten data) {
        this.data = data;
    }
}
