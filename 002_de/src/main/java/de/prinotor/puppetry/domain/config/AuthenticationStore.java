/*
 * JAXB root element holding the humanCA bytes, which XML carries as base64, and an OCSPStore.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.ocsp.OCSPStore;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AuthenticationStore {

    private byte[] humanCA;

    private OCSPStore ocspStore;

    public byte[] getHumanCA() {
        return humanCA;
    }

    public void setHumanCA(byte[] humanCA) {
        this.humanCA = humanCA;
    }

    public OCSPStore getOcspStore() {
        // Creates the store on first access, so this getter never returns null, even after
        // setOcspStore(null).
        if (ocspStore == null) {
            ocspStore = new OCSPStore();
        }
        return ocspStore;
    }

    public void setOcspStore(OCSPStore ocspStore) {
        this.ocspStore = ocspStore;
    }
}
