package de.prinotor.puppetry.domain.config.card.nfd;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element with default JAXB access, so each getter/setter pair is bound. Every field is null
 * when it is absent from the XML.
 */
@XmlRootElement
public class NFDM {
    /**
     * May be null. Nothing here defaults it to ERFOLGSFALL.
     */
    private Antwortverhalten antwortverhalten;
    private NFDDetail nfdDetails;
    private DPEDetail dpeDetails;
    /**
     * One result covers both the NFD and the DPE, not one per dataset.
     */
    private VerificationResult verificationResult;

    /**
     * Setter for the notfallDaten details
     * @param nfdDetails the details for the notfall daten
     */
    public void setNfdDetails(NFDDetail nfdDetails) {
        this.nfdDetails = nfdDetails;
    }

    /**
     * Returns the notfall daten details
     * @return the notfall daten details
     */
    public NFDDetail getNfdDetails() {
        return nfdDetails;
    }

    /**
     * Returns the DPE details
     * @return the DPE details
     */
    public DPEDetail getDpeDetails() {
        return dpeDetails;
    }

    /**
     * Sets the DPEDetails (=DatensatzPersoenlicheErklaerung)
     * @param dpeDetails the details for the DPE
     */
    public void setDpeDetails(DPEDetail dpeDetails) {
        this.dpeDetails = dpeDetails;
    }

    /**
     * Sets the answer of the NFD
     * @param antwortverhalten the antwort
     */
    public void setAntwortverhalten(Antwortverhalten antwortverhalten) {
        this.antwortverhalten = antwortverhalten;
    }

    /**
     * Returns the antwortverhalten of the NFD module
     * @return the antwortverhalten of the NFD
     */
    public Antwortverhalten getAntwortverhalten() {
        return antwortverhalten;
    }

    /**
     * Sets the validation result for the nfd and dpe. It can either be invalid, valid or inconclusive
     * @param verificationResult the result of the verification
     */
    public void setVerificationResult(VerificationResult verificationResult) {
        this.verificationResult = verificationResult;
    }

    /**
     * Returns the validation result for the nfd and dpe. It can either be invalid, valid or inconclusive
     * @return the result of the verification
     */
    public VerificationResult getVerificationResult() {
        return verificationResult;
    }
}
