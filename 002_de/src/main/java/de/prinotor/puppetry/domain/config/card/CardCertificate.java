package de.prinotor.puppetry.domain.config.card;

import java.util.Arrays;
import java.util.Objects;

/**
 * A certificate configured for a card, given either as DER bytes or inside a key store (JKS or
 * PKCS12) together with its private key. certType is the certificate reference, e.g. "C.AUT".
 */
public class CardCertificate {

    private String certType;

    private byte[] bytes;

    private byte[] keystore;

    /**
     * "JKS"; any other value means PKCS12.
     */
    private String keystoreType;

    /**
     * Null means the default store password.
     */
    private String password;

    /**
     * Null means the first key entry of the key store.
     */
    private String alias;

    public CardCertificate() {
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getKeystore() {
        return keystore;
    }

    public void setKeystore(byte[] keystore) {
        this.keystore = keystore;
    }

    public String getKeystoreType() {
        return keystoreType;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Compares all fields, the byte arrays by content, so a certificate sent back by a client
     * matches the stored one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CardCertificate other = (CardCertificate) obj;
        return Objects.equals(certType, other.certType) && Arrays.equals(bytes, other.bytes)
                && Arrays.equals(keystore, other.keystore) && Objects.equals(keystoreType, other.keystoreType)
                && Objects.equals(password, other.password) && Objects.equals(alias, other.alias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(certType, Arrays.hashCode(bytes), Arrays.hashCode(keystore), keystoreType, password, alias);
    }
}
