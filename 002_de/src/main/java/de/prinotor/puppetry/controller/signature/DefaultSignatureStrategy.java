/*
 * Signs a list of requests on one card and answers VerifyDocument. sign checks the batch rule
 * first. Then, for each request, it picks a signer from the request's signature type or document,
 * looks up the certificate and private key for the chosen reference, and collects the signer's
 * response. verify lets a configured error for the context's card replace the check and otherwise
 * delegates to the given verifier. The three protected hooks at the end set batch support, the
 * signature certificate reference and the card types, and a subclass can change them.
 */
package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.pdf.PdfSignStrategy;
import de.prinotor.puppetry.controller.security.CardCertificates;
import de.prinotor.puppetry.controller.smime.SmimeSignStrategy;
import de.prinotor.puppetry.controller.xmlsignature.XmlSignatureService;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Signature with the SMC-B: one document per call, signed with the key of the card's signature
 * certificate (C.SIG); a PKCS#1 signature (ExternalAuthenticate) uses C.AUT.
 */
public class DefaultSignatureStrategy extends SignatureStrategy {

  public DefaultSignatureStrategy(final PuppetryController controller) {
    super(controller);
  }

  /**
   * The signature mode is taken as it is: the simulation shows no document to the user.
   */
  @Override
  public List<SignResponse> sign(final ContextType context, final PluggedCard card, final List<SignRequest> requests, final SignatureMode mode)
      throws ConnectorException, InterruptedException {

    // Checked before any document is signed, so a call with two requests fails as a whole with
    // E4118 and nothing is signed. A subclass that returns true from isBatchAllowed removes the
    // limit.
    if (requests.size() > 1 && !isBatchAllowed()) {
      throw new ConnectorException(ConError.E4118_BATCH_SIGNATURES_ONLY_SUPPORTED_FOR_HBA);
    }
    final List<SignResponse> responses = new ArrayList<>();
    for (final SignRequest request : requests) {
      // StopSignature cancels the job by interrupting it
      if (Thread.interrupted()) {
        throw new InterruptedException("Signatur abgebrochen");
      }
      final SignerService signer = createSigner(request);
      // PKCS#1 input takes C.AUT whatever getSignatureCertRef returns; every other format uses
      // that hook.
      final CertRefEnum certRef = signer.getFormat() == SignatureInput.PKCS1 ? CertRefEnum.C_AUT : getSignatureCertRef();
      final X509Certificate certificate = getController().getCertificateHandler().readCardCertificate(card.getCardHandle(), certRef).getX509Certificate();
      final PrivateKey key = CardCertificates.findPrivateKey(card, certRef);
      // The certificate is passed as a chain of one element and is read again for each request
      // through the card handle.
      responses.add(signer.sign(card, new X509Certificate[] { certificate }, request, key));
    }
    return responses;
  }

  /**
   * A VerifyDocument answer configured for the card of the context (an error) replaces the
   * verification.
   */
  @Override
  public VerifyDocumentResponse verify(final VerifyDocument request, final Verifier verifier) throws ConnectorException, SignatureException {
    final var context = request.getContext();
    // The card is looked up again from the request's context rather than passed in. The first card
    // of the types from getCardTypes counts, and with no such card there is no configured answer.
    final Optional<QesData> qesData = getController().getRuntime()
        .findCards(context.getMandantId(), context.getClientSystemId(), Optional.ofNullable(context.getWorkplaceId()), Optional.empty(),
            Optional.empty(), getCardTypes())
        .stream().findFirst().map(c -> c.getHBAOrSMCB().getQesData());
    final var configured = qesData.map(QesData::getVerifyDocument).orElse(null);
    // A configured answer without an error changes nothing, and the normal verification runs.
    if (configured != null && configured.getConError() != null) {
      throw new ConnectorException(configured.getConError());
    }
    return verifier.verify(request);
  }

  /**
   * The signer for the signature type of the request, or for its document if the type is missing.
   */
  protected SignerService createSigner(final SignRequest request) throws ConnectorException {
    // Without optional inputs or a signature type, the format is derived from the document.
    final String type = request.getOptionalInputs() != null ? request.getOptionalInputs().getSignatureType() : null;
    final SignatureInput format = type != null ? SignatureInput.fromType(type) : SignatureInput.of(request.getDocument(), null);
    // An unknown signature type, or a document whose format cannot be determined, ends in E4111.
    if (format == null) {
      throw new ConnectorException(ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT, "Unbekannter Signaturtyp " + type);
    }
    switch (format) {
      case XML:
        return new XmlSignatureService(getController(), request);
      case PDF:
        return new PdfSignStrategy(getController(), request);
      case S_MIME:
        return new SmimeSignStrategy(getController(), request);
      // Every other format, PKCS#1 among them, goes to CmsSigner, which is given the format.
      default:
        return new CmsSigner(getController(), request, format);
    }
  }

  /**
   * By default more than one request per call is rejected.
   */
  protected boolean isBatchAllowed() {
    return false;
  }

  protected CertRefEnum getSignatureCertRef() {
    return CertRefEnum.C_SIG;
  }

  /**
   * The card types searched by verify; here only the SMC-B generations.
   */
  protected List<CardType> getCardTypes() {
    return Arrays.asList(CardType.SMCB, CardType.SMCB_G21);
  }
}
