/*
 * Plugs the client lookup into JSSE as an X509TrustManager. Client and server checks both forward
 * the chain to CertificateValidator.verifyChain with the configured ConnectorSslFactory. When
 * validation fails with a CertificateException, a message naming the certificate subject is
 * recorded in the CallHistory, and then the exception is rethrown so the peer is still refused. No
 * issuers are advertised.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.puppetry.controller.CallHistory;
import de.prinotor.puppetry.controller.ConnectorSslFactory;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PuppetryTrustManager implements X509TrustManager {

   private static final Logger log = LoggerFactory.getLogger(PuppetryTrustManager.class);

   /**
    * The source of client configurations used for matching, passed unchanged into every check.
    */
   private final ConnectorSslFactory configLookup;
   /**
    * Receives the rejection messages; only failures that arrive as CertificateException reach it.
    */
   private final CallHistory errorNotifier;
   /**
    * A shared zero-length array returned by getAcceptedIssuers; having no elements, it can be
    * handed out to every caller.
    */
   private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];

   public PuppetryTrustManager(ConnectorSslFactory configLookup, CallHistory errorNotifier) {
      this.configLookup = configLookup;
      this.errorNotifier = errorNotifier;
   }

   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      try {
         // Only CertificateException is intercepted. The IllegalArgumentException for an
         // unparsable certificate passes through without a CallHistory entry.
         checkAgainstTenants(chain, authType);
      } catch (CertificateException e) {
         String subjectName = chain[0].getSubjectDN().getName();
         errorNotifier.logError(Formatter.format("Client-Zertifikat [{}] konnte keinem Mandanten zugeordnet werden. Die Anfrage wurde abgewiesen.", subjectName));
         // Rethrowing the same exception after recording keeps the rejection in effect.
         throw e;
      }
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      try {
         checkAgainstTenants(chain, authType);
      } catch (CertificateException e) {
         String subjectName = chain[0].getSubjectDN().getName();
         errorNotifier.logError(Formatter.format("Server-Zertifikat [{}] konnte keinem Mandanten zugeordnet werden. Die Anfrage wurde abgewiesen.", subjectName));
         throw e;
      }
   }

   /**
    * Shared by both directions. authType must be non-null but plays no part in the decision.
    */
   private final void checkAgainstTenants(X509Certificate[] chain, String authType) throws CertificateException {
      ArgumentChecks.notNull(chain);
      ArgumentChecks.notNull(authType);
      CertificateValidator.verifyChain(chain, configLookup);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      // An empty array means no acceptable issuer names are offered to the peer.
      return NO_CERTIFICATES;
   }

}
