/*
 * Encrypts a document's base64XML bytes for a list of recipient certificates through CmsCrypto and
 * returns a new DocumentType carrying ID, RefType, RefURI and SchemaRefs from the input plus the
 * encrypted bytes. Runtime, certificate, CMS and IO failures are wrapped into a ConnectorException
 * with E4001_INTERNAL.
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

import org.bouncycastle.cms.CMSException;

@Deprecated
public class CmsDocumentCryptor extends AbstractEncryptionService {
  public CmsDocumentCryptor(final RuntimeConnector connector) {
    super(connector);
  }

  @Override
  @SneakyThrows
  public DocumentType encrypt(final DocumentType document, final EncryptDocument.OptionalInputs optionalInputs, final List<X509Certificate> certificates) {
    final DocumentType documentEnvelope = new DocumentType();
    try {
      
      byte[] base64Bytes = CmsCrypto.encrypt(document.getBase64XML(), certificates, null);
      
      documentEnvelope.setID(document.getID());
      documentEnvelope.setRefType(document.getRefType());
      documentEnvelope.setRefURI(document.getRefURI());
      documentEnvelope.setSchemaRefs(document.getSchemaRefs());
      documentEnvelope.setBase64XML(base64Bytes);
      return documentEnvelope;

    } catch(RuntimeException|CertificateEncodingException|CMSException|IOException e) {
      // The cause's message becomes the ConnectorException text, and the cause itself is kept.
      throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
    }
  }

  /**
   * Returns null for every input, so callers get no document from this overload.
   */
  @Override
  public DocumentType encrypt(final DocumentType document, final X509Certificate certificate, final PrivateKey privateKey) {
    return null;
  }
}
