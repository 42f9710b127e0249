/*
 * CMS-based EncryptionService that wraps a document's Base64 payload in enveloped data for the
 * given recipient certificates, optionally adding unprotected attributes. Its second encrypt
 * overload decrypts a payload with a certificate and private key. Both paths copy the input's ID,
 * reference type, reference URI and schema refs onto a new DocumentType. Runtime, CMS and IO
 * failures become an internal ConnectorException.
 */
package de.prinotor.puppetry.controller.encryption;

import de.prinotor.commons.crypt.cms.CmsCrypto;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;
import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.encryptionservice.v6.EncryptDocument;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;
import oasis.names.tc.dss._1_0.core.schema.PropertiesType;
import oasis.names.tc.dss._1_0.core.schema.Property;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.Attributes;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.util.encoders.Base64;
import org.w3c.dom.Element;

@Deprecated
public class LegacyCmsEncryptionService extends AbstractEncryptionService {

    private static final String ENVELOPED_DATA_TYPE = "enveloped-data";


    public LegacyCmsEncryptionService(RuntimeConnector connector) {
        super(connector);
    }

    @Override
    @SneakyThrows
    public DocumentType encrypt(DocumentType doc, EncryptDocument.OptionalInputs inputs, List<X509Certificate> certificates) {
        DocumentType encrypted = new DocumentType();

        try {
            // Attributes stay null unless the optional inputs carry at least one unprotected
            // property, so a plain call encrypts without attributes.
            Attributes attributes = null;
            if (inputs != null) {
                PropertiesType properties = inputs.getUnprotectedProperties();
                if (properties != null && !properties.getProperty().isEmpty()) {
                    attributes = buildAttributes(properties);
                }
            }
            // Only the Base64Data payload is encrypted. A document with null Base64Data fails here
            // with a runtime error that is reported as an internal ConnectorException.
            byte[] encryptedData = CmsCrypto.encrypt(doc.getBase64Data().getValue(), certificates, attributes);
            encrypted.setID(doc.getID());
            encrypted.setRefType(doc.getRefType());
            encrypted.setRefURI(doc.getRefURI());
            encrypted.setSchemaRefs(doc.getSchemaRefs());
            // The result's MIME type is always enveloped-data, whatever the input declared.
            encrypted.setBase64Data(new Base64Data(encryptedData, ENVELOPED_DATA_TYPE));
        } catch (RuntimeException | CertificateEncodingException | CMSException | IOException te) {
            throw new ConnectorException(ConError.E4001_INTERNAL, te.getMessage(), te);
        }
        return encrypted;
    }

    /**
     * Collects the CMSAttribute elements from every property's any-content into one Attributes
     * set; other elements, non-element content and properties without a value are skipped. Each
     * element's text must be Base64-encoded DER; a decode or ASN.1 parse error propagates to
     * encrypt, which reports it as an internal error.
     */
    private Attributes buildAttributes(PropertiesType properties) throws IOException {
        ASN1EncodableVector attrs = new ASN1EncodableVector();
        for (Property prop : properties.getProperty()) {
            if (prop.getValue() != null) {
                for (Object any : prop.getValue().getAny()) {
                    if (any instanceof Element) {
                        Element element = (Element) any;
                        // The local name is compared as well, so a prefixed element such as
                        // x:CMSAttribute also matches.
                        if ("CMSAttribute".equals(element.getLocalName()) || "CMSAttribute".equals(element.getNodeName())) {
                            // Elements without text content contribute nothing instead of failing.
                            if (element.getTextContent() != null) {
                                ASN1Primitive attr = ASN1Primitive.fromByteArray(Base64.decode(element.getTextContent()));
                                attrs.add(attr);
                            }
                        }
                    }
                }
            }
        }
        // When properties exist but hold no CMSAttribute, this returns an empty Attributes set,
        // not null.
        return new Attributes(attrs);
    }

    @Override
    @SneakyThrows
    public DocumentType encrypt(DocumentType doc, X509Certificate cert, PrivateKey key) {
        DocumentType encrypted = new DocumentType();
        try {
            // This overload decrypts. The payload is opened with the given certificate and private
            // key, and the input's MIME type is carried over unchanged.
            byte[] encryptedData = CmsCrypto.decrypt(doc.getBase64Data().getValue(), cert, key);
            encrypted.setID(doc.getID());
            encrypted.setRefType(doc.getRefType());
            encrypted.setRefURI(doc.getRefURI());
            encrypted.setSchemaRefs(doc.getSchemaRefs());
            encrypted.setBase64Data(new Base64Data(encryptedData, doc.getBase64Data().getMimeType()));
        } catch (RuntimeException | CMSException | IOException te) {
            throw new ConnectorException(ConError.E4001_INTERNAL, te.getMessage(), te);
        }
        return encrypted;
    }

}
