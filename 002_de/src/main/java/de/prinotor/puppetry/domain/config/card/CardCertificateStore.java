/*
 * Keeps a card's certificates in a list that JAXB writes as a certificates wrapper with one
 * certificate element each, and lets callers find one by type.
 */
package de.prinotor.puppetry.domain.config.card;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;

public class CardCertificateStore {

    @XmlElementWrapper
    @XmlElement(name = "certificate")
    private List<CardCertificate> certificates = new ArrayList<>();

    /**
     * @return the certificates
     */
    public List<CardCertificate> getCertificates() {
        return certificates;
    }
    
    /**
     * Scans in list order and returns the first certificate whose type matches ignoring case; a
     * null argument matches nothing and yields empty.
     */
    public Optional<CardCertificate> getCertificate(final String certType) {

        for (final CardCertificate certificate : certificates) {
            if (certificate.getCertType().equalsIgnoreCase(certType)) {
                return Optional.of(certificate);
            }
        }

        return Optional.empty();
    }

    /**
     * @param certificates the certificates to set
     */
    @XmlTransient
    public void setCertificates(List<CardCertificate> certificates) {
        // Marked transient so JAXB binds the list only through the annotated field and not a
        // second time as a property.
        this.certificates = certificates;
    }

    public boolean addCertificat(CardCertificate cardCertificate) {
        return certificates.add(cardCertificate);
    }  
    
    /**
     * List.remove drops only the first equal entry and returns false when none is found.
     */
    public boolean removeCertificates(CardCertificate cardCertificate) {
        return certificates.remove(cardCertificate);
    }

}
