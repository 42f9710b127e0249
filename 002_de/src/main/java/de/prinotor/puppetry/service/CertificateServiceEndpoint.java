/*
 * Web-service endpoint for certificate operations: checking card certificate expiry, reading card
 * certificates and verifying a certificate. Every operation runs the same sequence: build a
 * ConnectorCallContext, startCall, check access, do the work through the controller, set an OK
 * status and complete the context. Any failure is recorded on the context and rethrown as a
 * certificate-service fault, and finishCall runs in finally on every path. Results go back through
 * JAX-WS Holder out-parameters.
 */
package de.prinotor.puppetry.service;

import de.prinotor.dranovia.connector.event.ConnectorEvent;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.qes.OID;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.dranovia.ws.conn.certificateservice.v6.CertificateExpirationType;
import de.dranovia.ws.conn.certificateservice.v6.CryptType;
import de.dranovia.ws.conn.certificateservice.v6.ReadCardCertificate;
import de.dranovia.ws.conn.certificateservice.v6.VerifyCertificateResponse;
import de.dranovia.ws.conn.certificateservice.wsdl.v6.CertificateServicePortType;
import de.dranovia.ws.conn.certificateservicecommon.v2.X509DataInfoListType;
import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;

import java.io.IOException;
import java.security.KeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds this class to the generated certificate-service port type, so its public operations are
 * the ones the WSDL contract defines.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.certificateservice.wsdl.v6.CertificateServicePortType")
public class CertificateServiceEndpoint extends BaseConnectorService implements ServiceEndpointVersionInfo, CertificateServicePortType {

    private static final Logger logger = LoggerFactory.getLogger(CertificateServiceEndpoint.class);


    public CertificateServiceEndpoint(PuppetryController t) {
        super(t);
    }

    /**
     * Name, abstract and version describe this endpoint as a service for service-information
     * listings.
     */
    @Override
    public String getName() {
        return "CertificateService";
    }

    @Override
    public String getAbstract() {
        return "Der Zertifikatsdienst bietet eine Schnittstelle zur Überprüfung der Gültigkeit von Zertifikaten " +
                "an. Dies geschieht auf Grundlage des durch den Vertrauensanker TSL-CA-SignerZertifikat und eine " +
                "aktuelle, gültige TSL aufgespannten Vertrauensraums sowie unter Berücksichtigung von aktuellen " +
                "Statusinformationen (OCSP, CRL). Die Zertifikatsprüfung wird sowohl für nonQES- als auch für QES-Zertifikate unterstützt.";
    }

    @Override
    public Version getVersion() {
        return new Version(6, 0, 0);
    }


    /**
     * With a card handle, reports only that card and fails with an invalid-handle error when no
     * such card is found. Without a handle, reports every card found for the mandant and client
     * system, plus the security module entry. An empty result is returned as null rather than as
     * an empty list.
     */
    @Override
    public void checkCertificateExpiration(String cardHandle, ContextType context, CryptType cryptType,
                                           Holder<Status> status, Holder<List<CertificateExpirationType>> certExpiryInfos) {

        ConnectorCallContext ctx = new ConnectorCallContext(ConMethod.CHECK_CERTIFICATE_EXPIRATION, context, Optional.empty(), Optional.ofNullable(cardHandle), cardHandle, context, status, certExpiryInfos);

        try {
            startCall(ctx);

            checkAccess(context, cardHandle, ConMethod.CHECK_CERTIFICATE_EXPIRATION);
            // Takes the first client matching the context ids; if none matches, get(0) throws, and
            // the catch below turns that into a fault.
            RuntimeClient client = this.getController().getRuntimeConnector().findClientByIds(context.getMandantId(), context.getClientSystemId(), Optional.of(context.getWorkplaceId())).get(0);

            // The list is created before any helper runs, because both helpers append to
            // certExpiryInfos.value.
            certExpiryInfos.value = new ArrayList<>();

            if (cardHandle != null) {
                Optional<PluggedCard> card = getController().getRuntimeConnector().findCard(context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(), cardHandle, Optional.empty());
                if (card.isPresent()) {
                    addCardExpiration(card.get(), certExpiryInfos, client);
                } else {
                    throw new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID);
                }
            } else {
                // The workplace is not passed as a filter here, so cards of all workplaces for
                // this mandant and client system are included.
                List<PluggedCard> pluggedCards = getController().getRuntimeConnector().findCards(context.getMandantId(), context.getClientSystemId(), Optional.empty(), Optional.empty(), Optional.empty(), Collections.emptyList());
                for (PluggedCard pluggedCard : pluggedCards) {
                    addCardExpiration(pluggedCard, certExpiryInfos, client);
                }

                // Added only in the no-handle case, after all card entries.
                addGskExpiration(certExpiryInfos);
            }

            // Nulling the list leaves the element out of the response instead of sending an empty
            // list.
            if (certExpiryInfos.value.isEmpty()) {
                certExpiryInfos.value = null;
            }

            status.value = ErrorResponses.okStatus();
            ctx.complete();
        } catch (RuntimeException | ConnectorException | CetpException e) {
            ctx.setError(e);
            throw ErrorResponses.certificateServiceFault(this, e);
        } finally {
            finishCall(ctx);
        }
    }

    /**
     * Uses the certificate of the first credential entry of the security module. A missing entry,
     * a missing certificate or any runtime error is only logged, so the entry is skipped and the
     * expiry check still succeeds.
     */
    private void addGskExpiration(Holder<List<CertificateExpirationType>> certExpiryInfos) {
        try {
            KeyStoreEntry entry = getController().getSecurityModule().loadCredentials().firstEntry().orElseThrow(() -> new ConnectorException(ConError.E4001_INTERNAL, "No keystore entries found!"));

            X509Certificate cert = entry.getCertificate().orElseThrow(() -> new ConnectorException(ConError.E4001_INTERNAL, "No X509Certificate found!"));

            // The not-after date is written without timezone, matching the card entries.
            XMLGregorianCalendar certificateExpiration = CardInfoMapper.toXmlCalendar(cert.getNotAfter(), true);

            String iccsn = getController().getSecurityModuleConfig().getIccsn();
            CertificateExpirationType expiry = new CertificateExpirationType("", "", iccsn, "cn=gSMC-K Puppetry", "10", certificateExpiration);
            certExpiryInfos.value.add(expiry);
        } catch (ConnectorException | RuntimeException e) {
            logger.warn("Could not add gSMC-K to expirationList", e);
        }
    }

    /**
     * Appends one entry for the card. When the expiry date lies in the future it also publishes an
     * expiration event for the client. The card configuration must have a non-null holder name,
     * because its hash code is taken.
     */
    private void addCardExpiration(PluggedCard pc, Holder<List<CertificateExpirationType>> certExpiryInfos, RuntimeClient client) throws CetpException {

        String ctId = pc.getCtId();
        String cardHandle = pc.getCardHandle();
        String iccsn = pc.getCard().getIccsn();
        String cardHolderName = pc.getCard().getCardHolderName();
        // The name hash is sent in place of a separate hash field; the same name always gives the
        // same string.
        String cardHolderNameHash = "" + Math.abs(cardHolderName.hashCode());
        // Ohne Datum gilt das der erzeugten Zertifikate der Karte.
        Date certExpirationDate = Optional.ofNullable(pc.getCard().getCertExpirationDate()).orElseGet(CertificateUtils::defaultExpiration);
        XMLGregorianCalendar certificateExpiration = CardInfoMapper.toXmlCalendar(certExpirationDate, true);

        // The event is published only for certificates not yet expired at the time of the call;
        // expired cards still get a list entry but no event.
        if (certExpirationDate.after(new Date())) {
            String type = pc.getCard().getCardType().external();
            // The expiry is passed to the event as epoch milliseconds in decimal text.
            String expiryDate = "" + certExpirationDate.getTime();

            getController().getEventPublisher().publish(ConnectorEvent.CERT_CARD_EXPIRATION, Optional.of(client.getClientConfig()), type, iccsn, cardHandle, cardHolderName, expiryDate);
        }

        CertificateExpirationType certExpiry = new CertificateExpirationType(ctId, cardHandle, iccsn, cardHolderName, cardHolderNameHash, certificateExpiration);
        certExpiryInfos.value.add(certExpiry);
    }

    /**
     * Reading is delegated to the certificate handler with the context, handle and reference list.
     * Access is checked without a card handle, so no card-specific access check is made.
     */
    @Override
    public void readCardCertificate(String cardHandle, ContextType context, ReadCardCertificate.CertRefList certRefList, CryptType cryptType, Holder<Status> status, Holder<X509DataInfoListType> certificatesOfCard) {

        ConnectorCallContext ctx = new ConnectorCallContext(ConMethod.READ_CARD_CERTIFICATE, context, Optional.empty(), Optional.ofNullable(cardHandle), cardHandle, context, certRefList, status, certificatesOfCard);

        try {
            startCall(ctx);

            checkAccess(context, ConMethod.READ_CARD_CERTIFICATE);

            certificatesOfCard.value = getController().getCertificateHandler().readCardCertificate(context, cardHandle, certRefList);

            status.value = ErrorResponses.okStatus();
            ctx.complete();
        } catch (RuntimeException | ConnectorException e) {
            ctx.setError(e);
            throw ErrorResponses.certificateServiceFault(this, e);
        } finally {
            finishCall(ctx);
        }
    }

    /**
     * Verification time defaults to the current time when the request leaves it out. The role list
     * is always set, even when it stays empty.
     */
    @Override
    public void verifyCertificate(ContextType context, byte[] certificate, XMLGregorianCalendar verificationTime, Holder<Status> status,
                                  Holder<VerifyCertificateResponse.VerificationStatus> verificationStatus, Holder<VerifyCertificateResponse.RoleList> qcStatementAdmissionList) {
        ConnectorCallContext ctx = new ConnectorCallContext(ConMethod.VERIFY_CERTIFICATE, context, certificate, verificationTime, status, verificationStatus, qcStatementAdmissionList);

        try {
            startCall(ctx);

            checkAccess(context, ConMethod.VERIFY_CERTIFICATE);

            Date verDate = verificationTime != null ? verificationTime.toGregorianCalendar().getTime() : new Date();

            qcStatementAdmissionList.value = new VerifyCertificateResponse.RoleList();

            // The handler gets this list and adds OIDs to it; each OID present after the call
            // becomes one role reference in the response.
            List<OID> oids = new ArrayList<>();
            verificationStatus.value = getController().getCertificateHandler().verifyCertificate(context, verDate, oids);

            for (OID oid : oids) {
                qcStatementAdmissionList.value.getRole().add(oid.getOidReference());
            }
            status.value = ErrorResponses.okStatus();
            ctx.complete();
        } catch (RuntimeException | ConnectorException e) {
            ctx.setError(e);
            throw ErrorResponses.certificateServiceFault(this, e);
        } finally {
            finishCall(ctx);
        }
    }

    /**
     * Checks access without a card, which sets the has-card flag to false.
     */
    protected void checkAccess(ContextType context, ConMethod method) {
        checkAccess(context, null, method);
    }

    /**
     * Passes the context's mandant, client system, workplace and optional user. The card handle is
     * optional, and the has-card flag is true exactly when a handle is given. The checker signals
     * denial by throwing, which the callers' catch blocks turn into faults.
     */
    protected void checkAccess(ContextType context, String cardHandle, ConMethod method) {
        new AccessChecker(this.getController()).check(
                context.getMandantId(), context.getClientSystemId(), context.getWorkplaceId(),
                Optional.ofNullable(context.getUserId()), Optional.empty(),
                Optional.ofNullable(cardHandle), Optional.of(cardHandle != null), Optional.empty(), method
        );
    }

}
