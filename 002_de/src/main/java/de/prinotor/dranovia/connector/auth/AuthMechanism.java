/*
 * Lists the connection modes a client can use, each bound to a display label, a URL scheme, an
 * authentication-required flag and a TLS flag. Callers turn a stored label back into a constant
 * with fromLabel or parse and then call createSocketFactory. Only TLS constants build a
 * DranoviaTLSSocketFactory, from optional key and trust stores taken from the given
 * AuthenticationData and connector KeyStoreData.
 */
package de.prinotor.dranovia.connector.auth;

import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.dranovia.commons.tls.DranoviaTLSSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;

public enum AuthMechanism {

    NONE("Ohne TLS", "http", false, false),
    BASIC_AUTH("TLS mit BasicAuthentification", "https", true, true),
    WITHOUT_CLIENT_AUTH("TLS ohne ClientAuthentification", "https", false, true),
    CLIENT_AUTH("TLS mit Zertifikatsprüfung", "https", true, true);

    private final String label;
    private final String scheme;
    private final boolean authRequired;
    private final boolean tls;

    private AuthMechanism(String label, String scheme, boolean authRequired, boolean tls)
    {
        this.label = label;
        this.scheme = scheme;
        this.authRequired = authRequired;
        this.tls = tls;
    }

    public String getLabel()
    {
        return label;
    }

    public String getScheme()
    {
        return scheme;
    }

    public boolean isAuthRequired()
    {
        return authRequired;
    }

    public boolean isTls()
    {
        return tls;
    }

    /**
     * Returns empty for NONE, the only constant with tls false, so callers must treat an empty
     * result as plain http. The three https constants all build a factory the same way.
     */
    public Optional<DranoviaTLSSocketFactory> createSocketFactory(AuthenticationData authData, KeyStoreData connectorKsd)
            throws KeyManagementException, NoSuchAlgorithmException
    {
        if(isTls())
        {
            return Optional.of(buildFactory(authData, connectorKsd));
        }
        else
        {
            return Optional.empty();
        }
    }

    /**
     * The constant itself does not change which stores are used; only the data does. The key store
     * comes solely from authData. The trust store prefers authData's and falls back to
     * connectorKsd: with authData null and connectorKsd holding a file name, there is no key store
     * and the trust store is read from that file. A store counts as present only if it has bytes
     * or a file name, so KeyStoreData.getKeyStore is never reached with neither.
     */
    private DranoviaTLSSocketFactory buildFactory(AuthenticationData authData, KeyStoreData connectorKsd) throws KeyManagementException,
            NoSuchAlgorithmException
    {
        final Optional<KeyStoreHolder> ksh;
        if(authData != null && authData.getKeystore() != null
            && (authData.getKeystore().getKeystore() != null || authData.getKeystore().getFileName() != null))
        {
            ksh = Optional.of(KeyStoreData.getKeyStore(authData.getKeystore()));
        }
        else
        {
            ksh = Optional.empty();
        }

        final Optional<KeyStoreHolder> tsh;
        if(authData != null && authData.getTruststore() != null
            && (authData.getTruststore().getKeystore() != null || authData.getTruststore().getFileName() != null))
        {
            tsh = Optional.of(KeyStoreData.getKeyStore(authData.getTruststore()));
        }
        else if(connectorKsd != null
            && (connectorKsd.getKeystore() != null || connectorKsd.getFileName() != null))
        {
            tsh = Optional.of(KeyStoreData.getKeyStore(connectorKsd));
        }
        else
        {
            tsh = Optional.empty();
        }

        return DranoviaTLSSocketFactory.newDranoviaClientTLSSocketFactory(ksh, tsh);
    }

    /**
     * Matches the label exactly and case-sensitively. A null label or an unknown one such as "TLS"
     * matches no constant and throws IllegalArgumentException.
     */
    public static AuthMechanism fromLabel(String label)
    {
        for(AuthMechanism authMech : values())
        {
            if(authMech.label.equals(label))
            {
                return authMech;
            }
        }

        throw new IllegalArgumentException("The label [" + label + "] is not a valid label for an authentication mechanism.");
    }

    public static AuthMechanism parse(String label)
    {
        return fromLabel(label);
    }

}
