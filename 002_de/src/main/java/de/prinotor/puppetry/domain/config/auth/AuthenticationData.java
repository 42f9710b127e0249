/*
 * Carries the login data for a connection: user name, password, a truststore held as raw bytes and
 * that store's name. JAXB binds it through its public getter and setter pairs, and the byte array
 * becomes base64 text in XML. equals and hashCode cover all four fields and compare the truststore
 * by content, so two objects read from the same XML compare equal and hash alike.
 */
package de.prinotor.puppetry.domain.config.auth;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * No XmlAccessorType is set, so JAXB's default binds each public getter and setter pair as an
 * element.
 */
@XmlRootElement
public class AuthenticationData {

    /**
     * Store password kept as a char array, the form java.security.KeyStore takes for password
     * arguments; JAXB skips static fields, so it is not part of the bound data.
     */
    public static final char[] STORE_PASS = "123456".toCharArray();

    private String username;
    private String password;
    private byte[] truststore;
    private String truststoreName;

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the truststore
     */
    public byte[] getTruststore() {
        return truststore;
    }

    /**
     * @param truststore the truststore to set
     */
    public void setTruststore(byte[] truststore) {
        this.truststore = truststore;
    }

    /**
     * @return the truststoreName
     */
    public String getTruststoreName() {
        return truststoreName;
    }

    /**
     * @param truststoreName the truststoreName to set
     */
    public void setTruststoreName(String truststoreName) {
        this.truststoreName = truststoreName;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        // Arrays.hashCode hashes the bytes, matching the content comparison in equals; a null
        // array hashes to 0.
        result = prime * result + Arrays.hashCode(truststore);
        result = prime * result + ((truststoreName == null) ? 0 : truststoreName.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals an instance of this class,
        // in either direction.
        if (getClass() != obj.getClass())
            return false;
        AuthenticationData other = (AuthenticationData) obj;
        if (password == null) {
            if (other.password != null)
                return false;
        } else if (!password.equals(other.password))
            return false;
        // Arrays.equals compares byte by byte and treats two null arrays as equal.
        if (!Arrays.equals(truststore, other.truststore))
            return false;
        if (truststoreName == null) {
            if (other.truststoreName != null)
                return false;
        } else if (!truststoreName.equals(other.truststoreName))
            return false;
        if (username == null) {
            if (other.username != null)
                return false;
        } else if (!username.equals(other.username))
            return false;
        return true;
    }

}
