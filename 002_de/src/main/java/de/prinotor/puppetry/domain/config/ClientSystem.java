/*
 * JAXB-bound configuration of a client system: an id attribute, a client system id, an override
 * flag, authentication data and a description. The factories produce either the standard instance,
 * which carries the CONNECTOR id, or one with a generated id, and isStandard tests exactly that
 * id. Authentication data is created on first read, and the description falls back to a German
 * summary of the override flag.
 */
package de.prinotor.puppetry.domain.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class ClientSystem {

    /**
     * isStandard compares ids with equals against this value, so only an instance carrying this
     * exact id counts as standard.
     */
    public static final String CONNECTOR = "00000000-0000-0000-0000-000000000000";

    @XmlAttribute(name = "id", required = true)
    protected String id;

    private String clientSystemId;

    private boolean authenticationDataOverride;

    private AuthenticationData authenticationData;

    private String description;

    /**
     * Jackson leaves it out of JSON and JAXB does not bind the field; both constructors start it
     * false.
     */
    @JsonIgnore
    @XmlTransient
    private boolean isProtected;

    public ClientSystem() {
        isProtected = false;
    }

    private ClientSystem(String id) {
        this.id = id;
        isProtected = false;
    }

    /**
     * This method creates a ClientSystem instance with ID "00000000-0000-0000-0000-000000000000" for the standard
     * configuration of the connector.
     * 
     * @return A standardClientSystem instance
     */
    public static ClientSystem createStandardClientSystem() {
        return new ClientSystem(CONNECTOR);
    }

    public static ClientSystem createPersistentClientSystem() {
        return new ClientSystem(IdGenerator.generateId());
    }

    /**
     * Reassigns the id of the passed instance in place; applied to the standard instance, it
     * replaces CONNECTOR, so isStandard returns false afterwards.
     */
    public static ClientSystem createPersistentClientSystem(ClientSystem system) {
        system.id = IdGenerator.generateId();
        return system;
    }

    public String getId() {
        return id;
    }

    public String getClientSystemId() {
        return clientSystemId;
    }

    public void setClientSystemId(String clientSystemId) {
        this.clientSystemId = clientSystemId;
    }

    public AuthenticationData getAuthenticationData() {
        // Created on first access and stored, so later calls return the same object and callers
        // can set values on it directly.
        if (authenticationData == null) {
            this.authenticationData = new AuthenticationData();
        }
        return authenticationData;
    }

    public void setAuthenticationData(AuthenticationData authenticationData) {
        this.authenticationData = authenticationData;
    }

    public boolean isAuthenticationDataOverride() {
        return authenticationDataOverride;
    }

    public void setAuthenticationDataOverride(boolean authenticationDataOverride) {
        this.authenticationDataOverride = authenticationDataOverride;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public boolean isStandard() {
        return CONNECTOR.equals(id);
    }

    public String getDescription() {
        // Without an explicit description the text comes from the override flag, so false yields
        // "Überschreiben: deaktiviert". An explicit description is returned as it is, even when
        // empty.
        StringBuilder builder = new StringBuilder();
        if (description != null) {
            builder.append(description);
        } else {
            builder.append("Überschreiben: ");
            builder.append(authenticationDataOverride ? "aktiviert" : "deaktiviert");
        }

        return builder.toString();
    }

    @XmlTransient
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Reads fields directly, so it prints null for authentication data that was never fetched,
        // and it prints the raw description rather than the fallback text.
        StringBuilder builder = new StringBuilder();
        builder.append("ClientSystem [id=");
        builder.append(id);
        builder.append(", clientSystemId=");
        builder.append(clientSystemId);
        builder.append(", description=");
        builder.append(description);
        builder.append(", authenticationDataOverride=");
        builder.append(authenticationDataOverride);
        builder.append(", authenticationData=");
        builder.append(authenticationData);
        builder.append(", isProtected=");
        builder.append(isProtected);
        builder.append(", isStandard=");
        builder.append(isStandard());
        builder.append("]");
        return builder.toString();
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
