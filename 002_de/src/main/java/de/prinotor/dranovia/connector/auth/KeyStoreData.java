/*
 * Describes a key or trust store that can be carried in XML or serialized, and turns it into a
 * KeyStoreHolder. Access type FIELD makes JAXB bind the fields directly rather than the getters.
 * getKeyStore holds the only logic and loads the store from the bytes or from the file. equals and
 * hashCode compare every field, with the byte array compared by content.
 */
package de.prinotor.dranovia.connector.auth;

import de.prinotor.commons.crypt.keystore.KeyStoreHolder;

import java.io.Serializable;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Key or trust store given either as binary content or as file name,
 * together with its password and alias.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class KeyStoreData
    implements
        Serializable
{

    /**
     * Fixed value, so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -7751873905008692419L;

    /**
     * Binary key store content; if <tt>null</tt>, {@link #fileName} is used instead.
     */
    private byte[] keystore;
    /**
     * Used only when keystore is null. It is resolved with Paths.get, so a relative name is taken
     * against the process working directory.
     */
    private String fileName;
    /**
     * Passed to KeyStoreHolder through Optional.of, so it must be non-null whenever getKeyStore is
     * called.
     */
    private String password;
    private String alias;

    public KeyStoreData()
    {
        super();
    }

    public KeyStoreData(byte[] keystore, String fileName, String password, String alias)
    {
        super();
        this.keystore = keystore;
        this.fileName = fileName;
        this.password = password;
        this.alias = alias;
    }

    public byte[] getKeystore()
    {
        return keystore;
    }

    public void setKeystore(byte[] keystore)
    {
        this.keystore = keystore;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    /**
     * Bytes win over the file name when both are set. ksd must be non-null, and a null password
     * makes Optional.of throw NullPointerException before the holder is built. With neither bytes
     * nor a file name the method throws IllegalArgumentException; AuthMechanism checks for one of
     * them before calling.
     */
    public static KeyStoreHolder getKeyStore(KeyStoreData ksd)
    {
        if(ksd.getKeystore() != null)
        {
            return KeyStoreHolder
                .builder()
                .fromBytes(ksd.getKeystore())
                .buildWithOptional(Optional.of(ksd.getPassword()));
        }
        if(ksd.getFileName() != null)
        {
            return KeyStoreHolder
                .builder()
                .fromPath(Paths.get(ksd.getFileName()))
                .buildWithOptional(Optional.of(ksd.getPassword()));
        }

        throw new IllegalArgumentException("KeyStoreData requires either binary data or file name.");
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((alias == null) ? 0 : alias.hashCode());
        result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
        // Arrays.hashCode hashes the byte contents, matching the Arrays.equals check in equals, so
        // equal bytes held in different arrays hash alike.
        result = prime * result + Arrays.hashCode(keystore);
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        KeyStoreData other = (KeyStoreData) obj;
        if(alias == null)
        {
            if(other.alias != null)
                return false;
        }
        else if(!alias.equals(other.alias))
            return false;
        if(fileName == null)
        {
            if(other.fileName != null)
                return false;
        }
        else if(!fileName.equals(other.fileName))
            return false;
        if(!Arrays.equals(keystore, other.keystore))
            return false;
        if(password == null)
        {
            if(other.password != null)
                return false;
        }
        else if(!password.equals(other.password))
            return false;
        return true;
    }

}
