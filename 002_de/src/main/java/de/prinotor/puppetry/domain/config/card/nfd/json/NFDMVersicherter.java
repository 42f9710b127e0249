/*
 * Wraps a Versicherter together with a list of NFDBehandelnderArztInstitution entries, one
 * NFDBenachrichtigungskontakt and a list of Kommunikationsdaten for the Versicherter. Notfalldaten
 * holds this class, while DatensatzPersoenlicheErklaerung holds a bare Versicherter instead, so
 * the two records reach the Versicherter by different paths.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;
import java.util.List;

public class NFDMVersicherter implements Serializable {
    private Versicherter versicherter;

    /**
     * Kept as a list under a singular name; null until set, and the getter returns the stored list
     * itself.
     */
    private List<NFDBehandelnderArztInstitution> behandelnderArztInstitution;

    private NFDBenachrichtigungskontakt benachrichtigungskontakt;

    private List<Kommunikationsdaten> versicherterKommunikation;

    public Versicherter getVersicherter() {
        return versicherter;
    }

    public void setVersicherter(Versicherter versicherter) {
        this.versicherter = versicherter;
    }

    public List<NFDBehandelnderArztInstitution> getBehandelnderArztInstitution() {
        return behandelnderArztInstitution;
    }

    public void setBehandelnderArztInstitution(List<NFDBehandelnderArztInstitution> behandelnderArztInstitution) {
        this.behandelnderArztInstitution = behandelnderArztInstitution;
    }

    public List<Kommunikationsdaten> getVersicherterKommunikation() {
        return versicherterKommunikation;
    }

    public void setVersicherterKommunikation(List<Kommunikationsdaten> versicherterKommunikation) {
        this.versicherterKommunikation = versicherterKommunikation;
    }

    public NFDBenachrichtigungskontakt getBenachrichtigungskontakt() {
        return benachrichtigungskontakt;
    }

    public void setBenachrichtigungskontakt(NFDBenachrichtigungskontakt benachrichtigungskontakt) {
        this.benachrichtigungskontakt = benachrichtigungskontakt;
    }
}
