/*
 * Holds the optional trust store, basic-auth data and key store for one connection as a JAXB root
 * element that setters can change. Any part may be null. AuthMechanism reads the key and trust
 * stores when it builds a TLS socket factory. Equality and hash cover all three parts.
 */
package de.prinotor.dranovia.connector.auth;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AuthenticationData {
    private KeyStoreData truststore;
    private BasicAuthData basicAuthData;
    private KeyStoreData keystore;

    public AuthenticationData() {
        super();
    }

    public KeyStoreData getTruststore() {
        return truststore;
    }

    public void setTruststore(KeyStoreData truststore) {
        this.truststore = truststore;
    }

    public BasicAuthData getBasicAuthData() {
        return basicAuthData;
    }

    public void setBasicAuthData(BasicAuthData basicAuthData) {
        this.basicAuthData = basicAuthData;
    }

    public KeyStoreData getKeystore() {
        return keystore;
    }

    public void setKeystore(KeyStoreData keystore) {
        this.keystore = keystore;
    }

    /**
     * A null part hashes as 0, so an instance with all three parts null hashes to 31*31*31 =
     * 29791.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((basicAuthData == null) ? 0 : basicAuthData.hashCode());
        result = prime * result + ((keystore == null) ? 0 : keystore.hashCode());
        result = prime * result + ((truststore == null) ? 0 : truststore.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AuthenticationData other = (AuthenticationData) obj;
        if (basicAuthData == null) {
            if (other.basicAuthData != null)
                return false;
        } else if (!basicAuthData.equals(other.basicAuthData))
            return false;
        if (keystore == null) {
            if (other.keystore != null)
                return false;
        } else if (!keystore.equals(other.keystore))
            return false;
        if (truststore == null) {
            if (other.truststore != null)
                return false;
        } else if (!truststore.equals(other.truststore))
            return false;
        return true;
    }

}
