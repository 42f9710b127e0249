/*
 * Lists the ways a connection can be secured, each with a display label, a URL scheme and two
 * flags for whether TLS and client authentication are required. Lookup goes by the exact label
 * text, so labels must stay unique.
 */
package de.prinotor.puppetry.domain.config.auth;

public enum AuthenticationMechanism {
    /**
     * NONE alone uses http and needs neither; WITHOUT_CLIENT_AUTH needs TLS but not client
     * authentication; BASIC_AUTH and CLIENT_AUTH need both.
     */
    NONE("Ohne TLS", "http", false, false), BASIC_AUTH("TLS mit BasicAuthentification", "https", true, true), WITHOUT_CLIENT_AUTH("TLS ohne ClientAuthentification", "https", false, true), CLIENT_AUTH("TLS mit Zertifikatsprüfung", "https",
            true, true);

    private final String label;
    private final String protocol;
    private final boolean clientAutMandatory;
    private final boolean tlsMandatory;

    private AuthenticationMechanism(String label, String protocol, boolean clientAutMandatory, boolean tlsMandatory) {
        this.label = label;
        this.protocol = protocol;
        this.clientAutMandatory = clientAutMandatory;
        this.tlsMandatory = tlsMandatory;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @return the clientAutMandatory
     */
    public boolean isClientAutMandatory() {
        return clientAutMandatory;
    }

    /**
     * @return the tlsMandatory
     */
    public boolean isTlsMandatory() {
        return tlsMandatory;
    }

    /**
     * Linear scan with case-sensitive equals: NONE's exact label returns NONE, while another
     * spelling, a constant name or null throws IllegalArgumentException.
     */
    public static AuthenticationMechanism byLabel(String label) {
        for (AuthenticationMechanism authenticationMechanism : AuthenticationMechanism.values()) {
            if (authenticationMechanism.label.equals(label)) {
                return authenticationMechanism;
            }
        }

        throw new IllegalArgumentException("The label [" + label + "] is not a valid label for an authentication mechanism.");
    }

    /**
     * Same lookup under the name fromValue, so the value must be a label, not a constant name.
     */
    public static AuthenticationMechanism fromValue(String value) {
        return byLabel(value);
    }
}
