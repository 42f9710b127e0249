/*
 * JAXB-bound configuration entry for a client: an id attribute, a label, system, principal and
 * workplace identifiers, and a list of terminals. Instances come from the factories, which either
 * generate a fresh id or keep a given one, or from the no-argument constructor. Every constructor
 * starts the protected flag as false and the terminal list as empty.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class Client {

    /**
     * Required XML attribute with no setter, so only JAXB, the private constructor or
     * createPersistentClient(Client) assign it.
     */
    @XmlAttribute(name = "id", required = true)
    protected String id;

    private String label;

    private String clientSystemId;

    private String principalId;

    private String workplaceId;

    @XmlTransient
    private boolean isProtected;

    @XmlElementWrapper
    @XmlElement(name = "terminal")
    private List<Terminal> terminals;

    public Client() {
        isProtected = false;
        terminals = new ArrayList<Terminal>();
    }

    private Client(String id) {
        this.id = id;
        isProtected = false;
        terminals = new ArrayList<Terminal>();
    }

    public static Client createPersistentClient() {
        return new Client(IdGenerator.generateId());
    }

    /**
     * Overwrites the id of the passed client in place and returns the same instance, so its
     * earlier id is lost; a null client throws NullPointerException.
     */
    public static Client createPersistentClient(Client client) {
        client.id = IdGenerator.generateId();
        return client;
    }

    /**
     * Keeps the caller's id instead of generating one.
     */
    public static Client createMergeClient(String id) {
        return new Client(id);
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClientSystemId() {
        return clientSystemId;
    }

    public void setClientSystemId(String clientSystemId) {
        this.clientSystemId = clientSystemId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getWorkplaceId() {
        return workplaceId;
    }

    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }

    /**
     * Returns the live list, so changes made through it alter this client.
     */
    public List<Terminal> getTerminals() {
        return terminals;
    }

    /**
     * Replaces the list reference itself; after passing null, addTerminal and removeTerminal throw
     * NullPointerException.
     */
    @XmlTransient
    public void setTerminals(List<Terminal> terminals) {
        this.terminals = terminals;
    }

    public boolean addTerminal(Terminal terminal) {
        return terminals.add(terminal);
    }

    /**
     * Removes the first element equal to terminal and reports whether one was found.
     */
    public boolean removeTerminal(Terminal terminal) {
        return terminals.remove(terminal);
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    /**
     * Plain configuration has no validation result; the REST wrappers in rest.validation override
     * this pair.
     */
    @XmlTransient
    public ValidationResult getValidationResult() {
        return null;
    }

    public void setValidationResult(ValidationResult validationResult) {
    }
}
