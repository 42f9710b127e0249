/*
 * Wraps a single free-text string, freiwilligeZusatzinformationen, as its own object that
 * Notfalldaten holds as a nested part; it starts null and is stored unchecked.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class NFDFreiwilligeZusatzinformationen implements Serializable {
    private String freiwilligeZusatzinformationen;

    public String getFreiwilligeZusatzinformationen() {
        return freiwilligeZusatzinformationen;
    }

    public void setFreiwilligeZusatzinformationen(String freiwilligeZusatzinformationen) {
        this.freiwilligeZusatzinformationen = freiwilligeZusatzinformationen;
    }
}
