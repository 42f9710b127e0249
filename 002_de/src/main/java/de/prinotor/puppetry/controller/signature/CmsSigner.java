/*
 * Signs the Base64 data of a sign request's document with a given private key and certificate
 * chain, and wraps the result in a SignResponse. The format fixed at construction chooses the
 * path. PKCS1 asks SignatureBuilder for a bare PKCS#1 signature, with the digest chosen from the
 * data length. Any other format asks it for a full signature using the request's update-type URI
 * and include-content flag. The response echoes the document's metadata with emptied data, carries
 * the signature bytes tagged with the format's type, and repeats the request ID.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.sigupdate.SigUpdateMode;
import de.prinotor.puppetry.controller.sigupdate.SignatureBuilder;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import eu.europa.esig.dss.DigestAlgorithm;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Optional;

import lombok.SneakyThrows;

import oasis.names.tc.dss._1_0.core.schema.Base64Data;
import oasis.names.tc.dss._1_0.core.schema.Base64Signature;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmsSigner implements SignerService {

  private static final Logger logger = LoggerFactory.getLogger(CmsSigner.class);

  private final SignRequest        request;
  private final PuppetryController controller;
  private final SignatureInput     format;

  /**
   * Keeps the controller, request and output format; sign works on the request passed to it, not
   * on this stored one.
   */
  public CmsSigner(final PuppetryController controller, final SignRequest request, final SignatureInput format) {
    this.controller = controller;
    this.request    = request;
    this.format     = format;
  }

  @Override
  public SignRequest getRequest() {
    return request;
  }

  protected PuppetryController getController() {
    return controller;
  }

  @Override
  public SignatureInput getFormat() {
    return format;
  }

  @Override
  @SneakyThrows
  public SignResponse sign(final PluggedCard card, final X509Certificate[] certChain, final SignRequest request, final PrivateKey key) {
    final var response = new SignResponse();

    try {
      final var document = request.getDocument();

      // A missing OptionalInputs and a missing IncludeEContent value both count as false.
      final var includeEContent = (request.getOptionalInputs() != null) && (request.getOptionalInputs().getIncludeEContent() != null)
          ? request.getOptionalInputs().getIncludeEContent()
          : false;

      final var   binData = document.getBase64Data().getValue();
      final var   builder = new SignatureBuilder(key, certChain);
      DigestAlgorithm algorithm = DigestAlgorithm.SHA256;

      // Only the PKCS1 format varies the digest, picking it by data length to match the 48- and
      // 64-byte SHA-384 and SHA-512 digests: 48 bytes gives SHA-384, 64 gives SHA-512, and any
      // other length, such as 32, keeps SHA-256.
      if (SignatureInput.PKCS1.equals(getFormat())) {
        if (binData.length == 48) {
          algorithm = DigestAlgorithm.SHA384;
        }
        else if (binData.length == 64) {
          algorithm = DigestAlgorithm.SHA512;
        }
      }

      // Stays null when no ReturnUpdatedSignature is requested, and is handed to
      // SigUpdateMode.fromUri as it is.
      String updateType = null;
      if ((request.getOptionalInputs() != null) && (request.getOptionalInputs().getReturnUpdatedSignature() != null)) {
        updateType = request.getOptionalInputs().getReturnUpdatedSignature().getType();
      }

      final var signature = SignatureInput.PKCS1.equals(getFormat())
          ? builder.buildPkcs1Signature(binData, algorithm)
          : builder.buildSignature(binData, SigUpdateMode.fromUri(updateType), algorithm, includeEContent);
      final var sigObject = new SignatureObject();

      final var newDoc = new DocumentType();
      // A document without an ID gets a generated one, such as "ID-12345", from a non-negative
      // random int.
      newDoc.setID(Optional.ofNullable(document.getID()).orElseGet(() -> "ID-" + RandomUtils.nextInt()));
      newDoc.setRefType(document.getRefType());
      newDoc.setRefURI(document.getRefURI());
      // An empty schema reference list is set as null rather than as an empty list.
      newDoc.setSchemaRefs(document.getSchemaRefs().isEmpty() ? null : document.getSchemaRefs());
      newDoc.setShortText(document.getShortText());

      // Reset Document
      final var b64Data = new Base64Data();
      b64Data.setValue(new byte[0]);
      newDoc.setBase64Data(b64Data);

      final var optOut = new SignResponse.OptionalOutputs();
      optOut.setDocumentWithSignature(newDoc);
      response.setOptionalOutputs(optOut);

      if (!includeEContent) {

        sigObject.setBase64Signature(new Base64Signature(signature, getFormat().getType()));
        response.setSignatureObject(sigObject);
      }
      else {
        sigObject.setBase64Signature(new Base64Signature(signature, getFormat().getType()));
        response.setSignatureObject(sigObject);
      }

      // Correlates the response with the incoming request by copying its ID.
      response.setRequestID(request.getRequestID());
      return response;
    }
    catch (final ConnectorException e) {
      // Any ConnectorException from building the signature is logged and rethrown with the
      // E4001_INTERNAL error, keeping its message and cause.
      logger.error("Unable to sign document. Reason: " + e.getMessage(), e);
      throw new ConnectorException(ConError.E4001_INTERNAL, e.getMessage(), e);
    }
  }

}
