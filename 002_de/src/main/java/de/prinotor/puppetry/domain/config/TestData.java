/*
 * Holds the test data set that JAXB reads from and writes to XML: a version attribute, a content
 * version, and four lists of clients, EHC entries, SMCB entries and client systems. Field access
 * binds each list to a wrapper element named after the field that holds one child element per
 * entry. Each list starts empty rather than null, and the getters hand out the held list itself,
 * so callers add entries in place.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class TestData {

    /**
     * Static, so JAXB does not bind it; it only seeds the version field of each new instance.
     */
    public static final String VERSION = "1";

    /**
     * When an unmarshalled document has no version attribute, the field keeps the VERSION default.
     */
    @XmlAttribute
    private String version = VERSION;
    /**
     * Unannotated, but still bound as a child element because access is by field.
     */
    private String contentVersion;

    /**
     * The wrapper name defaults to the field name, giving clients with client children; the other
     * three lists follow the same pattern.
     */
    @XmlElementWrapper
    @XmlElement(name = "client")
    private List<Client> clients = new ArrayList<Client>();

    @XmlElementWrapper
    @XmlElement(name = "ehc")
    private List<EHC> ehcs = new ArrayList<EHC>();

    @XmlElementWrapper
    @XmlElement(name = "smcb")
    private List<SMCB> smcbs = new ArrayList<SMCB>();

    @XmlElementWrapper
    @XmlElement(name = "clientSystem")
    private List<ClientSystem> clientSystems = new ArrayList<ClientSystem>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    /**
     * @return the clients
     */
    public List<Client> getClients() {
        // Returns the held list itself, so adding to it changes what is marshalled.
        return clients;
    }

    /**
     * @param clients the clients to set
     */
    @XmlTransient
    public void setClients(List<Client> clients) {
        // Swaps in the given list; with this setter marked transient, JAXB binds only the field.
        this.clients = clients;
    }

    /**
     * @return the ehcs
     */
    public List<EHC> getEhcs() {
        return ehcs;
    }

    /**
     * @param ehcs the ehcs to set
     */
    @XmlTransient
    public void setEhcs(List<EHC> ehcs) {
        this.ehcs = ehcs;
    }

    /**
     * @return the smcbs
     */
    public List<SMCB> getSmcbs() {
        return smcbs;
    }

    /**
     * @param smcbs the smcbs to set
     */
    @XmlTransient
    public void setSmcbs(List<SMCB> smcbs) {
        this.smcbs = smcbs;
    }

    /**
     * @return the clientSystems
     */
    public List<ClientSystem> getClientSystems() {
        return clientSystems;
    }

    /**
     * @param clientSystems the clientSystems to set
     */
    @XmlTransient
    public void setClientSystems(List<ClientSystem> clientSystems) {
        this.clientSystems = clientSystems;
    }

}
