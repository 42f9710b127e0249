package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.dranovia.ws.conn.signatureservice.v7.SignResponse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface SignerService {

  SignRequest getRequest();

  /**
   * Returns the signature format of this signer.
   */
  SignatureInput getFormat();

  /**
   * Signs the request with the given card, certificate chain and private key.
   */
  SignResponse sign(final PluggedCard card, final X509Certificate[] certChain, final SignRequest request, final PrivateKey key);

}
