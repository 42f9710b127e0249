/*
 * Holds per-card state for a health card as a JAXB root element: the PN outcome, a certificate
 * expiry date and a toggle flag are written to XML, while retrievedData is kept in memory only.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class EHCStateData {

    private PN pn;
    private Date certExpirationDate;
    private boolean toggleData;
    private transient boolean retrievedData;

    public PN getPn() {
        return pn;
    }

    public void setPn(final PN pn) {
        this.pn = pn;
    }

    public Date getCertExpirationDate() {
        return certExpirationDate;
    }

    public void setCertExpirationDate(final Date certExpirationDate) {
        this.certExpirationDate = certExpirationDate;
    }

    public boolean isToggleData() {
        return toggleData;
    }

    public void setToggleData(final boolean toggleData) {
        this.toggleData = toggleData;
    }

    @XmlTransient
    public boolean isRetrievedData() {
        return retrievedData;
    }

    public void setRetrievedData(final boolean retrievedData) {
        this.retrievedData = retrievedData;
    }
}
