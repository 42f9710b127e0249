/*
 * Serves the KVK read operation of a connector web service. readKVK checks the caller's access,
 * looks up the plugged card for the caller's mandant, client system and workplace, and returns the
 * card's data encoded by KvkDataEncoder. Each call is wrapped in a ConnectorCallContext: startCall
 * opens it, complete or setError records the outcome, and finishCallWithResult closes it. The
 * name, abstract, version and target namespace describe the endpoint, and the namespace is built
 * from whatever version is passed in.
 */
package de.prinotor.puppetry.service;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.service.kvk.KvkDataEncoder;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.vsds.kvkservice.v4.KVKServicePortType;

import java.util.Optional;

import javax.jws.WebService;

import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Implementierung des KVK-Dienstes. */
@WebService(
        endpointInterface = "de.dranovia.ws.conn.vsds.kvkservice.v4.KVKServicePortType")
public class KvkServiceEndpoint extends BaseConnectorService
        implements ServiceEndpointVersionInfo, KVKServicePortType {

    private static final Logger logger = LoggerFactory.getLogger(KvkServiceEndpoint.class);

    public KvkServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return "KVKService";
    }

    @Override
    public String getAbstract() {
        return "Lesen der Versichertenstammdaten von der KVK.";
    }

    @Override
    public Version getVersion() {
        return new Version(4, 0, 0);
    }

    /**
     * Builds the namespace from a fixed prefix, the service name and only the major and minor
     * parts of the given version. So Version(4, 0, 0) yields a value ending in "KvkService/v4.0",
     * and the patch part never appears.
     */
    @Override
    public String getTargetNamespace(Version version) {
        StringBuilder b = new StringBuilder();
        b.append("http://ws.dranovia.de/conn/vsds/");
        b.append("KvkService");
        b.append("/v");
        b.append(version.getMajor());
        b.append(".");
        b.append(version.getMinor());

        return b.toString();
    }

    @Override
    public byte[] readKVK(String cardHandle, ContextType context) {
        // The call context is built before the try block and receives the raw handle and context
        // as its argument array. If its constructor fails, the failure is not turned into a KVK
        // fault, because it happens outside the try.
        final ConnectorCallContext callContext = new ConnectorCallContext(
                ConMethod.READ_KVK,
                context,
                Optional.empty(),
                Optional.ofNullable(cardHandle),
                new Object[]{cardHandle, context});

        // Stays null unless encoding succeeds, which is how the finally block decides between a
        // hex result and null.
        byte[] kvkData = null;
        try {
            this.startCall(callContext);
            recordCardAccess(context, cardHandle, ConMethod.READ_KVK);

            // The lookup is scoped by the mandant, client system and workplace taken from the
            // context, together with the handle. An empty result ends the call with
            // E4047_CARD_HANDLE_INVALID.
            final Optional<PluggedCard> card = this.getController().getCardRegistry()
                    .findCard(
                            context.getMandantId(),
                            context.getClientSystemId(),
                            context.getWorkplaceId(),
                            cardHandle,
                            Optional.empty());
            final PluggedCard pluggedCard = card.orElseThrow(() ->
                    new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));
            // Any card that is not a KVK is rejected with E4209, whose error text is filled in by
            // Formatter with the external name of the card's type.
            if (!pluggedCard.isKVK()) {
                throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, Formatter.format(
                        ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
                        new Object[]{pluggedCard.getCard().getCardType().external()}));
            }

            EHC ehc = pluggedCard.getEHC();

            //introduce artificial delay
            Thread.sleep(200);

            VSDMData data = ehc.getData();
            // Missing card data is reported as E3020, a read error, instead of being passed to the
            // encoder.
            if (data == null) {
                throw new ConnectorException(ConError.E3020_READ_KVK_ERROR);
            }
            // Only RuntimeExceptions from encoding are mapped to E3021. The cause is logged here
            // because the thrown ConnectorException carries only the error code.
            try {
                kvkData = new KvkDataEncoder(data, ehc.getCertExpirationDate()).encode();
            } catch (RuntimeException e) {
                logger.error("Could not create KVK data", e);
                throw new ConnectorException(ConError.E3021_READ_KVK_VALUE_ERROR);
            }
            callContext.complete();

        } catch (RuntimeException | ConnectorException | InterruptedException e) {
            // Every failure is stored on the call context and rethrown as a KVK service fault.
            // This includes an interrupted sleep and a null context, which fails in
            // recordCardAccess.
            callContext.setError(e);
            throw ErrorResponses.kvkServiceFault(this, e);

        } finally {
            // Runs on success and on failure, so the call is always finished. The result is
            // recorded as a lowercase hex string of the bytes, e.g. bytes 0x0A 0xFF become "0aff",
            // or as null after a failure.
            this.finishCallWithResult(
                    callContext, kvkData != null ? Hex.toHexString(kvkData) : null);
        }

        return kvkData;
    }

    /**
     * Checks access for the given context, card handle and method.
     *
     * @param context connector context data
     * @param cardHandle optional card handle
     * @param method connector method
     */
    protected void recordCardAccess(ContextType context, String cardHandle, ConMethod method) {
        final AccessChecker accessChecker = new AccessChecker(getController());
        // A null user id and a null card handle both become empty Optionals, and the remaining
        // optional slots are left empty for this service.
        accessChecker.checkAccess(
                context.getMandantId(),
                context.getClientSystemId(),
                context.getWorkplaceId(),
                Optional.ofNullable(context.getUserId()),
                Optional.empty(),
                Optional.ofNullable(cardHandle),
                Optional.empty(),
                Optional.empty(),
                method);

        // A card of another type than KVK is currently accepted
        final Optional<PluggedCard> optCard = accessChecker.findCard(Optional.ofNullable(cardHandle));

        if (optCard.isPresent()) {
            final PluggedCard card = optCard.get();
            CardType actualCardType = card.getEHC().getCardType();
            if (actualCardType != CardType.KVK) {
            }
        }
    }
}
