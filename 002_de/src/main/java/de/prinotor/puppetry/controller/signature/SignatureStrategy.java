package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.controller.smime.SmimeVerifier;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocument;
import de.dranovia.ws.conn.signatureservice.v7.VerifyDocumentResponse;

import java.security.SignatureException;
import java.util.List;

/**
 * Signs and verifies documents with the cards of one kind (SMC-B or HBA).
 */
public abstract class SignatureStrategy {

  private final PuppetryController controller;

  protected SignatureStrategy(final PuppetryController controller) {
    this.controller = controller;
  }

  public PuppetryController getController() {
    return controller;
  }

  /**
   * XML signatures go to the XML verifier, S/MIME to the S/MIME verifier and all others to the CMS
   * verifier; there is no PAdES verifier.
   */
  public static Verifier createVerifier(final PuppetryController controller, final SignatureInput input) {
    switch (input) {
      case XML:
        return new XmlVerifier(controller);
      case S_MIME:
        return new SmimeVerifier(controller);
      default:
        return new CmsVerifier(controller);
    }
  }

  /**
   * One response per request, in the order of the requests.
   */
  public abstract List<SignResponse> sign(ContextType context, PluggedCard card, List<SignRequest> requests, SignatureMode mode)
      throws ConnectorException, InterruptedException, CetpException;

  public abstract VerifyDocumentResponse verify(VerifyDocument request, Verifier verifier) throws ConnectorException, SignatureException;

}
