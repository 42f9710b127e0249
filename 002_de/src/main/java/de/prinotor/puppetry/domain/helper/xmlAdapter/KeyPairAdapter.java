/*
 * JAXB adapter that stores a KeyPair as the encoded byte arrays of its two keys and rebuilds the
 * pair with an RSA KeyFactory. Either key may be absent in both directions. Runtime exceptions are
 * logged and then rethrown.
 */
package de.prinotor.puppetry.domain.helper.xmlAdapter;

import de.prinotor.puppetry.domain.config.util.jaxb.KeyPairWrapper;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyPairAdapter extends XmlAdapter<KeyPairWrapper, KeyPair> {
    private static final Logger LOG = LoggerFactory.getLogger(KeyPairAdapter.class);

    @Override
    public KeyPairWrapper marshal(KeyPair v) {
        KeyPairWrapper result = null;

        try {
            if (v != null) {
                result = new KeyPairWrapper();
                // For RSA keys from the standard JCA providers, getEncoded yields X.509 for the
                // public key and PKCS#8 for the private key, which are the formats unmarshal
                // decodes.
                result.privateKey = v.getPrivate() != null ? v.getPrivate().getEncoded() : null;
                result.publicKey = v.getPublic() != null ? v.getPublic().getEncoded() : null;
            }
        } catch (RuntimeException e) {
            LOG.error("Unable to marshal KeyPair. Reason: " + e.getMessage(), e);
            throw e;
        }

        return result;
    }

    @Override
    @SneakyThrows
    public KeyPair unmarshal(KeyPairWrapper v) {
        KeyPair result = null;

        try {
            if (v != null) {
                // Both keys are always decoded as RSA, whatever algorithm produced the bytes.
                KeyFactory factory = KeyFactory.getInstance("RSA");

                PublicKey pub = v.publicKey != null ?
                        factory.generatePublic(new X509EncodedKeySpec(v.publicKey)) : null;

                PrivateKey priv = v.privateKey != null ?
                        factory.generatePrivate(new PKCS8EncodedKeySpec(v.privateKey)) : null;

                result = new KeyPair(pub, priv);
            }
        } catch (RuntimeException e) {
            LOG.error("Unable to unmarshal KeyPair. Reason: " + e.getMessage(), e);
            throw e;
        }

        return result;
    }
}
