/*
 * Contract for document encryption. One variant encrypts for a list of recipient certificates with
 * optional inputs; the other takes a certificate with its private key, which the CMS
 * implementation uses to decrypt.
 */
package de.prinotor.puppetry.controller.encryption;

import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.encryptionservice.v6.EncryptDocument;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface EncryptionService {


    DocumentType encrypt(DocumentType doc, EncryptDocument.OptionalInputs inputs, List<X509Certificate> certificates);

    DocumentType encrypt(DocumentType doc, X509Certificate cert, PrivateKey key);

}
