/*
 * Implemented by CmsVerifier and XmlVerifier: isQualified checks a document or signature object,
 * and verify turns a verification request into a response.
 */
package de.prinotor.puppetry.controller.signature;

import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

public interface Verifier {

  boolean isQualified(final DocumentType document, final SignatureObject sigObject);

  VerifyDocumentResponse verify(final VerifyDocument request);

}
