/*
 * Decides whether a presented certificate chain belongs to a configured client. It wraps the first
 * certificate and looks it up among the client configurations. On a match, the found clients are
 * handed to RuntimeClientRegistry; with no match, the chain is rejected with a
 * CertificateException. The trust manager calls this stateless helper while checking a peer during
 * the TLS handshake.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.controller.ConnectorSslFactory;
import de.prinotor.puppetry.controller.RuntimeClientRegistry;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum without constants serves as a holder for the static method that cannot be instantiated.
 */
public enum CertificateValidator {
   // no instances, static helpers only
   ;

   private static final Logger log = LoggerFactory.getLogger(CertificateValidator.class);

   /**
    * Only chain[0], the peer's own certificate, is examined, and the rest of the chain is not
    * looked at here. The chain must hold at least one entry.
    */
   public static void verifyChain(X509Certificate[] chain, ConnectorSslFactory configLookup) throws CertificateException {
      ArgumentChecks.notNull(chain);
      CertificateWrapper providedCertificate;
      try {
         providedCertificate = CertificateWrapper.fromCertificate(chain[0]);
      } catch (CertificateException | IOException e) {
         log.error("The certificate in the chain [{}] can not be processed.", chain[0], e);
         // An unparsable certificate surfaces as IllegalArgumentException rather than
         // CertificateException, so callers that catch only CertificateException let it pass
         // through.
         throw new IllegalArgumentException("The certificate in the chain can not be processed.", e);
      }
      log.debug("Check certificate [{}]", chain[0].getSubjectDN().getName());

      List client = configLookup.findClientsWithCertificate(providedCertificate);

      // Any non-empty match accepts the certificate, and the whole list is passed to setClients.
      // For example, two client configurations sharing one certificate are both registered.
      if (client.size() > 0) {
         RuntimeClientRegistry.setClients(client);
         log.trace("The certificate [{}] is valid", chain[0]);
      } else {
         throw new CertificateException("Certificate [" + providedCertificate.getSubjectPrincipal().getName() + "] ist not assignable to a client configuration.");
      }
   }

}
